package unnamed

import android.view.View

/**
 * The click listener of a binding's click callbacks (data binding would generate it): a click hands
 * its callback number and the clicked view on to the binding.
 */
class ClickHandler(private val listener: ClickListener, private val sourceId: Int) : View.OnClickListener {
    interface ClickListener {
        fun onCallbackClick(sourceId: Int, callbackArg: View)
    }

    override fun onClick(v: View) {
        listener.onCallbackClick(sourceId, v)
    }
}
