package com.brivalio.video.show.ui.view

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

/** Shrinks the pages beside the current one (to 85%) and draws them 24 dp nearer to it. */
class ScalePageTransformer2(context: Context) : ViewPager2.PageTransformer {
    private val offset = 24 * context.resources.displayMetrics.density

    override fun transformPage(page: View, position: Float) {
        val scale = 1 - 0.15f * min(abs(position), 1f)
        page.scaleX = scale
        page.scaleY = scale
        page.translationX = -position * offset
    }
}
