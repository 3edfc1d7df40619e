/*
 * Animates a snapshot of one view flying to another view inside an overlay FrameLayout. The source
 * is drawn into a bitmap and shown as an ImageView at the source's position within the container.
 * Over 800 ms the copy moves to the target while scaling from 1 to scale, and it is then removed.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** Flies a copy of a reward icon from where it is to its target (a balance) inside an overlay container. */
object SlideAnimHelper {
    @JvmStatic
    fun startSlideAnim(from: View, target: View, activity: Activity, container: FrameLayout, scale: Float) {
        // Stops when the activity is finishing or the view has not been laid out, because
        // createBitmap throws on a zero width or height.
        if (activity.isFinishing || from.width == 0 || from.height == 0) return
        val bitmap = Bitmap.createBitmap(from.width, from.height, Bitmap.Config.ARGB_8888)
        from.draw(Canvas(bitmap))
        // Positions are taken relative to the container, because the copy's x and y are in the
        // container's coordinates.
        val start = locationIn(container, from)
        val end = locationIn(container, target)
        val copy = ImageView(activity).apply { setImageBitmap(bitmap) }
        container.addView(copy, FrameLayout.LayoutParams(from.width, from.height))
        copy.x = start[0].toFloat()
        copy.y = start[1].toFloat()
        AnimatorSet().apply {
            // X and Y move the copy's top-left corner to the target's top-left corner, while
            // scaling pivots on the copy's centre.
            playTogether(
                ObjectAnimator.ofFloat(copy, View.X, end[0].toFloat()),
                ObjectAnimator.ofFloat(copy, View.Y, end[1].toFloat()),
                ObjectAnimator.ofFloat(copy, View.SCALE_X, 1f, scale),
                ObjectAnimator.ofFloat(copy, View.SCALE_Y, 1f, scale)
            )
            duration = 800
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationEnd also runs on cancel, so the copy is removed in either case.
                    container.removeView(copy)
                }
            })
        }.start()
    }

    private fun locationIn(container: View, view: View): IntArray {
        val c = IntArray(2).also { container.getLocationInWindow(it) }
        // The view's window position minus the container's gives the offset: a view at (300, 500)
        // in a container at (0, 80) gives (300, 420).
        return IntArray(2).also { view.getLocationInWindow(it); it[0] -= c[0]; it[1] -= c[1] }
    }
}
