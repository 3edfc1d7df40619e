/*
 * Converts dp to px, rounding to the nearest pixel: 8 dp at a density of 2.75 gives 22.
 */
package unnamed

import android.content.res.Resources

object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
