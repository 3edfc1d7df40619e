package com.garrilix.common.helper

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

object ToolbarHelper {
    /** The page's own title bar: its navigation icon goes back, the page shows its title itself. */
    fun initToolbar(activity: AppCompatActivity, toolbar: Toolbar) {
        toolbar.title = ""
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }
}
