package com.brivalio.v.show.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brivalio.v.show.R
import com.brivalio.v.show.viewmodel.RedPaperViewModel
import com.garrilix.common.app.getAppViewModel

/**
 * A tab of the withdraw dialog: type 1 shows [RedPaperFragment], type 2 [GoldCoinFragment]. The red-packet
 * tab also carries out what its videos and the Alipay sign-in hand on through the app-wide view model.
 */
class RedPaperDialogFragment : Fragment() {
    private val viewModel by lazy { ViewModelProvider(this).get(RedPaperViewModel::class.java) }
    private var reload = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.flFragment }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setFragmentType(requireArguments().getInt(TYPE))
        if (requireArguments().getInt(TYPE) != 1) return
        val app = getAppViewModel()
        app.withdrawUnlock.observe(viewLifecycleOwner) { if (it == true) viewModel.unlock().also { app.withdrawUnlock.value = false } }
        app.sjtxAdEvent.observe(viewLifecycleOwner) { if (it == true) viewModel.sjtx().also { app.sjtxAdEvent.value = false } }
        app.alipayAuth.observeInFragment(this) { viewModel.authorizeAlipay(it) }
    }

    override fun onResume() {
        super.onResume()
        if (reload) reloadCachedResult()
    }

    fun setFragmentType(type: Int) {
        requireArguments().putInt(TYPE, type)
        val shown = if (view == null) return else childFragmentManager.findFragmentById(R.id.flFragment)
        if (shown == null || (shown is RedPaperFragment) != (type == 1)) {
            childFragmentManager.beginTransaction()
                .replace(R.id.flFragment, if (type == 1) RedPaperFragment() else GoldCoinFragment()).commit()
        }
    }

    /** Loads the withdraw list for the tab again, so it shows the server's balances; waits until the tab shows. */
    fun reloadCachedResult() {
        reload = !isResumed
        if (reload) return
        viewModel.requestList()
    }

    companion object {
        private const val TYPE = "type"

        fun newInstance(type: Int) = RedPaperDialogFragment().apply { arguments = Bundle().apply { putInt(TYPE, type) } }
    }
}
