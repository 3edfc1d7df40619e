package com.garrilix.mvvm.ext

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Shows one tab per title and keeps tabs and pages together: a tap on a tab turns the pager to that
 * page, a page change selects its tab and calls action with the page index. isAdjustMode shares the
 * strip's width evenly between the tabs; lineMode is MagicIndicator.MODE_MATCH_EDGE (the line under
 * the selected tab is as wide as the tab) or MODE_WRAP_CONTENT (as wide as its title).
 */
fun MagicIndicator.bindViewPager2(
    viewPager: ViewPager2,
    mStringList: List<String> = arrayListOf(),
    isAdjustMode: Boolean = false,
    lineMode: Int = MagicIndicator.MODE_WRAP_CONTENT,
    action: (index: Int) -> Unit = {}
) {
    setTitles(mStringList, isAdjustMode, lineMode) { viewPager.currentItem = it }
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            this@bindViewPager2.onPageSelected(position)
            action.invoke(position)
        }
    })
}
