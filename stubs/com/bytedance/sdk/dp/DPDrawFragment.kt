// Stand-in for the ByteDance content (DP) SDK's draw-video page: a vertical pager of plain coloured pages, each
// a numbered placeholder "video" that plays while the page is on screen, resumed and not hidden.
package com.bytedance.sdk.dp

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Shows a vertical pager of Int.MAX_VALUE numbered, coloured pages where the DP SDK shows videos
 * from its content service. Nothing plays here: page changes and play, pause and continue are only
 * reported to the listener, following page selection, resume, pause and hide.
 */
class DPDrawFragment : Fragment() {
    var listener: DPSdk.DrawListener? = null
    private var page = 0
    private var started = -1
    private var paused = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context).apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = PageAdapter()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    if (position == page) return
                    page = position
                    listener?.onPageChange()
                    if (isResumed && !isHidden) play()
                }
            })
        }

    override fun onResume() {
        super.onResume()
        if (!isHidden) play()
    }

    override fun onPause() {
        pause()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) pause() else if (isResumed) play()
    }

    /** Starts the video on screen, or continues it where it was paused. */
    private fun play() {
        if (started != page) {
            started = page
            paused = false
            listener?.onVideoPlay(page + 1)
        } else if (paused) {
            paused = false
            listener?.onVideoContinue()
        }
    }

    private fun pause() {
        if (started == page && !paused) {
            paused = true
            listener?.onVideoPause()
        }
    }

    private class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = Int.MAX_VALUE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER
                textSize = 48f
                setTextColor(Color.WHITE)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).apply {
                text = (position + 1).toString()
                setBackgroundColor(Color.HSVToColor(floatArrayOf(position * 47f % 360, 0.6f, 0.5f)))
            }
        }
    }
}
