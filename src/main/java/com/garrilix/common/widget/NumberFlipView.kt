/*
 * Draws a decimal amount as a row of fixed-width cells and animates it counting from one value to
 * another. setText starts a ValueAnimator whose updates pass the value to show, which formats it
 * to two decimals. onMeasure sums the cell width of each character, and onDraw walks the same
 * characters: it paints the default background behind digits, centres the character in its cell,
 * and puts any registered foreground above it. Call setUnitWidth before counting; every non-digit
 * character uses the dot width.
 */
package com.garrilix.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * An amount with two decimals that counts up, each digit in a cell of its own: digits get the
 * default background, a character with a foreground gets that drawable over it.
 */
class NumberFlipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var unitWidth = 0f
    private var dotWidth = 0f
    private var charBackground: Drawable? = null
    private var dotColor: Int? = null
    private val foregrounds = HashMap<Char, Drawable>()

    /** Runs once the count has reached its end. */
    var endAnimationListener: (() -> Unit)? = null

    /** The width of a digit's cell and of the dot's. */
    fun setUnitWidth(unitWidth: Int, dotWidth: Float) {
        this.unitWidth = unitWidth.toFloat()
        this.dotWidth = dotWidth
        requestLayout()
    }

    /** Counts from [from] to [to] in [duration] ms, showing multiples of [step] on the way. */
    fun setText(from: Float, to: Float, duration: Int, step: Float) {
        ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration.toLong()
            // Each frame truncates the value to a multiple of step: a value of 3.47 with a step of
            // 0.1 gives 34 × 0.1, shown as "3.40". The last frame shows to exactly, so truncation
            // can't leave the count short of its end.
            addUpdateListener { show(if (it.animatedFraction < 1f) (it.animatedValue as Float / step).toInt() * step else to) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationEnd also runs when the animator is cancelled.
                    endAnimationListener?.invoke()
                }
            })
        }.start()
    }

    fun setCharDefaultBackground(@DrawableRes id: Int) {
        charBackground = ContextCompat.getDrawable(context, id)
        invalidate()
    }

    fun setDotColor(@ColorInt color: Int) {
        dotColor = color
        invalidate()
    }

    fun setCharForeground(char: String, @DrawableRes id: Int, width: Int, height: Int) {
        // Only the string's first character is the key, and an empty string throws. The bounds set
        // here give the size that onDraw uses to centre the drawable.
        foregrounds[char[0]] = ContextCompat.getDrawable(context, id)!!.apply { setBounds(0, 0, width, height) }
        invalidate()
    }

    private fun show(value: Float) {
        text = String.format(Locale.US, "%.2f", value)
        // A new value can change the string's length, as 9.99 becoming 10.00 does, and that
        // changes the measured width.
        requestLayout()
    }

    private fun cellWidth(c: Char) = if (c.isDigit()) unitWidth else dotWidth

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width is the sum of the cells: "12.50" with a unit width of 30 and a dot width of 10
        // gives 4 × 30 + 10 = 130. The height stays as the text view measured it.
        setMeasuredDimension(text.sumOf { cellWidth(it).toDouble() }.toInt(), measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // The ascent is negative, so this puts the middle of the glyphs at the middle of the view.
        val baseline = (height - paint.ascent() - paint.descent()) / 2
        var x = 0f
        for (c in text) {
            val w = cellWidth(c)
            // A single drawable is shared, so its bounds are reset for every digit cell.
            if (c.isDigit()) charBackground?.run { setBounds(x.toInt(), 0, (x + w).toInt(), height); draw(canvas) }
            // The colour is set for every character, so the dot colour never carries over to the
            // digits.
            paint.color = if (c == '.') dotColor ?: currentTextColor else currentTextColor
            canvas.drawText(c.toString(), x + (w - paint.measureText(c.toString())) / 2, baseline, paint)
            foregrounds[c]?.let {
                canvas.save()
                // The foreground's bottom sits on the baseline, and it is centred across the cell.
                canvas.translate(x + (w - it.bounds.width()) / 2, baseline - it.bounds.height())
                it.draw(canvas)
                canvas.restore()
            }
            x += w
        }
    }
}
