/*
 * Adds each view through the controller, slides it across by animating translationX and removes it
 * when the animation ends; the controller keeps the running animators so pause and resume reach
 * every view still moving.
 */
package com.brivalio.video.show.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.view.animation.LinearInterpolator

/** Barrage: each added view crosses the strip from right to left on the next of three rows, then goes. */
class BarrageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val controller = Controller()

    inner class Controller {
        private val running = ArrayList<Animator>()
        private var row = 0

        fun addBarrage(view: View) {
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            view.measure(0, 0)
            // Rows cycle 0, 1, 2: at a height of 300 the second view sits at 100 and the fourth
            // returns to 0.
            view.translationY = (row++ % 3) * height / 3f
            // Runs from the right edge until the view's width, measured unspecified above since
            // layout has not run, is past the left edge.
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, width.toFloat(), -view.measuredWidth.toFloat()).apply {
                duration = 6000
                interpolator = LinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        running.remove(animation)
                        removeView(view)
                    }
                })
                running += this
                start()
            }
        }

        fun pause() = running.forEach { it.pause() }

        fun resume() = running.forEach { it.resume() }
    }
}
