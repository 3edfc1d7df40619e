/*
 * Shows a full-screen popup with a looping, scaled page carousel filled from
 * NewPeopleWelfareViewModel, plus a claim button and an optional auto-claim countdown. onCreate
 * binds the views, builds the adapter, observes the pages and requests data. onShow starts
 * whichever timers takeDuration and closeDuration enable, and onDismiss cancels them. Results
 * leave through callback: code 1 from the button or a finished countdown, 0 from the adapter's
 * close, and 2 on destroy.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.NewPeopleWelfareDialogAdapter
import com.brivalio.video.show.ui.view.ScalePageTransformer2
import com.brivalio.v.show.viewmodel.NewPeopleWelfareViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.SingleClick

@SuppressLint("ViewConstructor")
class NewPeopleWelfareDialog(
    context: Context,
    var closeDuration: Int,
    var takeDuration: Int,
    var callback: (NewPeopleWelfareDialog, Int) -> Unit
) : FullScreenPopupView(context), View.OnClickListener {
    /**
     * Computed once at construction, so later changes to takeDuration do not change the countdown
     * length; a takeDuration of 5 gives 5000 ms.
     */
    val countDownDuration = (takeDuration * 1000L)
    val viewModel by lazy {
        NewPeopleWelfareViewModel()
    }
    lateinit var adapter: NewPeopleWelfareDialogAdapter
    lateinit var viewpager: ViewPager2
    lateinit var btnLqfl: Button
    lateinit var tvAutoGet: TextView
    var countCloseShowDownTimer: CountDownTimer? = null
    var countDownTimer: CountDownTimer? = null
    override fun getImplLayoutId(): Int = R.layout.dialog_new_people_welfare
    override fun onCreate() {
        super.onCreate()
        viewpager = findViewById(R.id.vp_drama)
        btnLqfl = findViewById(R.id.btn_ljlq)
        tvAutoGet = findViewById(R.id.tv_auto_get)
        btnLqfl.setOnClickListener(this)
        tvAutoGet.setOnClickListener(this)
        // initViews must run after the views are found and before requestData, since onListChanged
        // uses adapter and viewpager.
        initViews()
        observeViewModel()
        viewModel.requestData()
    }

    /**
     * Shared by the button and the countdown's onFinish; cancelling the timer first means a tap
     * followed by the countdown ending does not send code 1 twice.
     */
    fun getJL() {
        cancelCountDownTimer()
        tvAutoGet.gone()
        callback.invoke(this, 1)
    }

    fun cancelCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun cancelCountCloseShowDownTimer() {
        countCloseShowDownTimer?.cancel()
        countCloseShowDownTimer = null
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ljlq -> {
                getJL()
            }
        }
    }

    fun observeViewModel() {
        viewModel.pages.observe(this) {
            onListChanged(it)
        }
    }

    private fun onListChanged(list: List<Any>) {
        adapter.setData(list)
        if (list.isNotEmpty()) {
            // Start near the middle of the looping pager, aligned to the first page
            val startPosition = Integer.MAX_VALUE / 2 % list.size
            // Example: with 4 pages, MAX_VALUE / 2 is 1073741823 and the remainder is 3, so the
            // pager lands on item 1073741820, which is page 0, with room to scroll both ways.
            viewpager.setCurrentItem(Integer.MAX_VALUE / 2 - startPosition, false)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onShow() {
        super.onShow()
        if (takeDuration <= 0) {
            tvAutoGet.gone()
        } else {
            startAutoGetTimer()
        }
        if (closeDuration > 0) {
            startCloseTimer()
        }
    }

    fun initViews() {
        adapter = NewPeopleWelfareDialogAdapter(context)
        // With no close delay the adapter is told this up front; no close timer starts in that
        // case, so setCanClose is never called.
        adapter.setNoClose(closeDuration <= 0)
        tvAutoGet.visibility = if (takeDuration <= 0) View.GONE else View.VISIBLE
        adapter.setListener(object : NewPeopleWelfareDialogAdapter.Listener {
            override fun onClose() {
                callback.invoke(this@NewPeopleWelfareDialog, 0)
            }

            override fun onAction(data: Any) {
            }
        })
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = adapter
        viewpager.setPageTransformer(ScalePageTransformer2(context))
    }

    public override fun onDismiss() {
        super.onDismiss()
        // Cancelling here keeps a timer's onFinish from running getJL or touching the adapter
        // after the popup is dismissed.
        cancelCountDownTimer()
        cancelCountCloseShowDownTimer()
    }

    fun startAutoGetTimer() {
        countDownTimer?.cancel()
        tvAutoGet.visible()
        countDownTimer = object : CountDownTimer(countDownDuration, 1000L) {
            override fun onFinish() {
                tvAutoGet.gone()
                getJL()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Subtracting 20 ms absorbs tick lateness: a 5000 ms countdown first shows 5, and
                // a tick at 4010 ms shows 4 rather than 5.
                tvAutoGet.text = "${(millisUntilFinished - 20) / 1000 + 1L}S后自动领取"
            }
        }
        countDownTimer?.start()
    }

    fun startCloseTimer() {
        countCloseShowDownTimer?.cancel()
        countCloseShowDownTimer =
            object : CountDownTimer((closeDuration * 1000).toLong(), 1000L) {
                override fun onFinish() {
                    adapter.setCanClose(true)
                    adapter.notifyDataSetChanged()
                    // Stepping back one full list length keeps the same page showing within the
                    // loop, without animation, after the data change that enables closing.
                    viewpager.setCurrentItem(
                        viewpager.currentItem - adapter.data.size, false
                    )
                }

                override fun onTick(millisUntilFinished: Long) {
                }
            }
        countCloseShowDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Code 2 is sent on destroy, after any code 1 or 0 already sent.
        callback.invoke(this, 2)
    }
}
