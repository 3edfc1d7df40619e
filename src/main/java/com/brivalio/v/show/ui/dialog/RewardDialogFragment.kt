package com.brivalio.v.show.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A home page reward dialog: each of its buttons closes it and reports its code to the listener. */
abstract class RewardDialogFragment(@LayoutRes private val layout: Int) : DialogFragment() {
    fun interface OnBtnClickListener {
        fun onClick(code: Int)
    }

    private var listener: OnBtnClickListener? = null
    private var showing = false

    init {
        isCancelable = false
    }

    fun setBtnClickListener(listener: OnBtnClickListener) {
        this.listener = listener
    }

    fun isShowing() = showing

    protected fun open(manager: FragmentManager, tag: String) {
        showing = true
        show(manager, tag)
    }

    /** Fills [view] from the shown data and returns the button ids with their codes. */
    protected abstract fun bind(view: View): Map<Int, Int>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false).also { view ->
            bind(view).forEach { (id, code) ->
                view.findViewById<View>(id).setOnClickListener {
                    dismiss()
                    listener?.onClick(code)
                }
            }
        }

    override fun onDismiss(dialog: DialogInterface) {
        showing = false
        super.onDismiss(dialog)
    }
}
