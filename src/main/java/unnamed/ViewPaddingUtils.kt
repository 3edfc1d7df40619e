/*
 * Replaces only a view's top padding and keeps the other three sides.
 */
package unnamed

import android.view.View

object ViewPaddingUtils {
    @JvmStatic
    fun setPaddingTop(view: View, px: Int) {
        view.setPadding(view.paddingLeft, px, view.paddingRight, view.paddingBottom)
    }
}
