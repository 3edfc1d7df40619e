/*
 * Shows a bottom popup with two tabs, each a RedPaperDialogFragment created with type 1 or 2
 * inside a ViewPager2 that is linked to a MagicIndicator, and opens on tabPosition. Selecting a
 * page sets that fragment's type again and reloads its cached result. Dismissing the popup sets
 * withDrawDialogState in the app view model to true.
 */
package com.brivalio.v.show.ui.dialog

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.garrilix.common.app.getAppViewModel
import com.garrilix.mvvm.ext.bindSlidingTabLayout
import com.garrilix.mvvm.ext.bindViewPager2
import com.lxj.xpopup.core.BottomPopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.fragment.RedPaperDialogFragment
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * 提现列表
 */
class WithDrawDialog(
    context: Context, private val tabPosition: Int, private val callBack: () -> Unit
) : BottomPopupView(context) {
    /**
     * Filled in onCreate in matching order: index 0 is the red packet tab, index 1 the gold ingot
     * tab.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
 
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_with_draw
    }


    override fun onDismiss() {
        super.onDismiss()
        getAppViewModel().withDrawDialogState.value = true

    }

    override fun onCreate() {
        super.onCreate()
        titles.add("红包提现")
        titles.add("金元宝提现")
        val redPaperFragment = RedPaperDialogFragment.newInstance(1)
        val yuanbaoFragment = RedPaperDialogFragment.newInstance(2)
        fragments.add(redPaperFragment)
        fragments.add(yuanbaoFragment)
        val viewPager = findViewById<ViewPager2>(R.id.vpNews)
        val tabLayout = findViewById<MagicIndicator>(R.id.magicIndicator)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.e("logtag", "onPageSelected---:$position")
                // Page 0 maps to the type 1 fragment; any other position maps to the type 2
                // fragment.
                if (position == 0) {
                    redPaperFragment.setFragmentType(1)
                    redPaperFragment.reloadCachedResult()
                } else {
                    yuanbaoFragment.setFragmentType(2)
                    yuanbaoFragment.reloadCachedResult()
                }
            }
        })
        viewPager.bindSlidingTabLayout(
            context as FragmentActivity, fragments
        )
        tabLayout.bindViewPager2(viewPager, titles, true, 1) { }
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(tabPosition, false)
    }

    /**
     * A fixed 1600, not scaled to the screen size.
     */
    override fun getMaxHeight(): Int =
        1600

}
