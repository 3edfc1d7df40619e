// Stand-in for the ByteDance content (DP) SDK's entry: no content server; it starts at once and makes the
// draw-video page (DPDrawFragment) with its placeholder videos.
package com.bytedance.sdk.dp

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

object DPSdk {
    fun interface StartListener {
        fun onStartComplete(success: Boolean, message: String)
    }

    /** What the draw-video page reports; [position] counts the videos from 1. */
    interface DrawListener {
        fun onVideoPlay(position: Int)

        fun onPageChange()

        fun onVideoPause()

        fun onVideoContinue()
    }

    /** Starts the SDK; [listener] hears of it on the main thread once the start is done. */
    @JvmStatic
    fun init(context: Context, listener: StartListener) {
        Handler(Looper.getMainLooper()).post { listener.onStartComplete(true, "") }
    }

    @JvmStatic
    fun createDraw(listener: DrawListener): Fragment = DPDrawFragment().also { it.listener = listener }
}
