package com.garrilix.mvvm.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/** Sets the list's layout manager and adapter; [isScroll] false stops it scrolling inside its parent. */
fun RecyclerView.init(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    isScroll: Boolean = true
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    isNestedScrollingEnabled = isScroll
    return this
}

/** Shows [fragments] as this pager's pages, all kept alive. */
fun ViewPager2.bindSlidingTabLayout(activity: FragmentActivity, fragments: ArrayList<Fragment>): ViewPager2 {
    offscreenPageLimit = fragments.size.coerceAtLeast(1)
    adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
    return this
}
