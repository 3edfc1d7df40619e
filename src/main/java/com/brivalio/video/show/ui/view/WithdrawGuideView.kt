package com.brivalio.video.show.ui.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

/** Points at the withdraw entry: bobs up and down while its animation runs. */
class WithdrawGuideView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val anim = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f, 12f).apply {
        duration = 500
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    fun startAnim() = anim.start()

    fun stopAnim() = anim.cancel()
}
