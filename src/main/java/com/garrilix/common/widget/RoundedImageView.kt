/*
 * Clips the image to a rectangle with 8 dp rounded corners at the view's current size.
 */
package com.garrilix.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import unnamed.DensityUtils

/** An image with rounded corners. */
class RoundedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    private val radius = DensityUtils.dp2px(8).toFloat()
    private val clip = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw, so the clip follows any change in size.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        // The clip applies only to the image drawn by super, and restore removes it afterwards.
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
