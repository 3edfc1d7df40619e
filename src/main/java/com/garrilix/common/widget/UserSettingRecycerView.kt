package com.garrilix.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The settings list; it sits in the page's scroll view, so it does not scroll by itself. */
class UserSettingRecycerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    init {
        isNestedScrollingEnabled = false
    }
}
