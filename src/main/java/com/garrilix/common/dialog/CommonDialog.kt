package com.garrilix.common.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity

/** A plain dialog that shows the caller's view on a transparent window. */
class CommonDialog(activity: AppCompatActivity, cancelable: Boolean) : Dialog(activity) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(cancelable)
    }

    fun setCustomView(view: View) {
        setContentView(view)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
