/*
 * Shows a toast with the application context, so no activity is needed. Java callers may leave out
 * isLong, which gives a short toast.
 */
package com.garrilix.common.helper

import android.widget.Toast
import com.garrilix.common.app.CommonApp

object ToastHelper {
    @JvmStatic
    @JvmOverloads
    fun showToast(msg: String, isLong: Boolean = false) {
        Toast.makeText(CommonApp.instance, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
