/*
 * Checks RoundBackgroundColorSpan's width and drawing. A canvas subclass records the paint colour
 * at each rounded-rect and text draw.
 */
package com.garrilix.common.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoundBackgroundColorSpanTest {
    @Test
    fun fixedWidthAndDrawsWithItsColoursRestoringThePaint() {
        val span = RoundBackgroundColorSpan(Color.RED, 2f, Color.WHITE, 12f, 2f)
        val paint = Paint().apply { color = Color.BLUE }
        // The span reports a width of 16 for the one-character text with these constructor values.
        assertEquals(16, span.getSize(paint, "新", 0, 1, null))

        val drawn = mutableListOf<Int>()
        val canvas = object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, p: Paint) { drawn += p.color }
            override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, p: Paint) { drawn += p.color }
        }
        span.draw(canvas, "新", 0, 1, 0f, 0, 20, 30, paint)

        // The background is drawn first in the first colour, then the text in the third colour, in
        // that order.
        assertEquals(listOf(Color.RED, Color.WHITE), drawn)
        // The caller's paint must keep its own colour after the draw.
        assertEquals(Color.BLUE, paint.color)
    }
}
