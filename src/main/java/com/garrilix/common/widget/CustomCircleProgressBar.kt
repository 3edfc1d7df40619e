/*
 * Draws a full track ring, then a rounded arc in a second colour on top of it whose sweep follows
 * the progress. Both share one stroke width of 3 dp.
 */
package com.garrilix.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import unnamed.DensityUtils

/** A ring that fills clockwise from the top as the progress goes from 0 to 100. */
class CustomCircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private var progress = 0
    private val strokeWidth = DensityUtils.dp2px(3).toFloat()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CustomCircleProgressBar.strokeWidth
        color = Color.parseColor("#FFFDEC")
    }
    private val progressPaint = Paint(trackPaint).apply {
        color = Color.parseColor("#FC603F")
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()

    fun setProgressNormal(progress: Int) {
        // Values outside 0..100 are clamped, so 150 draws a full ring and -5 draws none.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The oval is inset by half the stroke width because a stroke is centred on its path, so
        // this keeps the ring inside the view.
        val half = strokeWidth / 2
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // Starting at -90 degrees puts zero at the top. Progress 25 gives 360*25/100 = 90 degrees,
        // a quarter ring.
        canvas.drawArc(oval, -90f, 360f * progress / 100, false, progressPaint)
    }
}
