/*
 * Draws the characters it covers as a fixed-size colored rounded rectangle with text on top, for
 * use as an inline badge. getSize reserves the same slot however many characters are covered and
 * leaves the font metrics untouched, so line height does not change. draw then fills the rectangle
 * inside that slot and paints the text over it with the borrowed Paint.
 */
package com.garrilix.common.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

import androidx.annotation.ColorInt

import unnamed.DensityUtils

class RoundBackgroundColorSpan
constructor(
    @ColorInt private val bgColor: Int = Color.parseColor("#FC603F"),
    private val bgRadius: Float = DensityUtils.dp2px(2).toFloat(),
    @ColorInt private val textColor: Int = Color.WHITE,
    private val width: Float = DensityUtils.dp2px(12).toFloat(),
    private val gap: Float = DensityUtils.dp2px(2).toFloat(),
) : ReplacementSpan() {

    // With the defaults the slot is dp2px(12) plus 2 × dp2px(2) pixels wide; the float sum is
    // truncated by toInt.
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // background width plus the gap on both sides
        return (width + 2 * gap).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val oriColor = paint.color

        // 画背景
        paint.color = bgColor
        // The rectangle is inset by gap on the left and by dp2px(1) from the line's top and
        // bottom, so it fills the slot apart from those margins.
        val rect = RectF(
            x + gap,
            (top + DensityUtils.dp2px(1)).toFloat(),
            x + width + gap,
            (bottom - DensityUtils.dp2px(1)).toFloat()
        )
        canvas.drawRoundRect(rect, bgRadius, bgRadius, paint)

        // 画字
        paint.color = textColor
        // The text starts 0.38 × width to the right of x on the line's baseline y.
        canvas.drawText(text.toString(), start, end, x + width * 0.38f, y.toFloat(), paint)

        // The same Paint draws the rest of the text, so its color is restored after the badge is
        // drawn.
        paint.color = oriColor
    }

}
