/*
 * Shows an XPopup confirm dialog that has the given title and a custom layout.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class ExitToRetainDialog(
    context: FragmentActivity,
    private val title: String,
    private val confirmCallback: () -> Unit
) : CenterPopupView(context) {

    private fun confirm() {
        dismiss()
        confirmCallback.invoke()
    }

    /**
     * Builds and shows a separate confirm popup and returns it. Its confirm action dismisses this
     * view and then runs confirmCallback.
     */
    override fun show(): BasePopupView {
        return XPopup.Builder(context).asConfirm(
            title, "",
            "", "", {
                confirm()
            }, null, false, R.layout.dialog_exit_to_retain
        ).apply { show() }
    }
}
