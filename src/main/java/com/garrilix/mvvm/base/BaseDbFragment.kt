package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * A page with a view model ([VM], made from the first type argument) and a binding of
 * [layoutId]. After the view is made: [initView], [createObserver], [initData].
 */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {
    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    lateinit var mActivity: AppCompatActivity

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = ViewModelProvider(this).get(vmClass(javaClass))
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    /** True once the page is gone or going: not added, no view, or its activity finishing. */
    fun isFragmentDestroy(): Boolean {
        val act = activity
        return act == null || act.isFinishing || act.isDestroyed || !isAdded || view == null
    }
}

/** The class of the first type argument given to the base class. */
@Suppress("UNCHECKED_CAST")
internal fun <VM> vmClass(page: Class<*>): Class<VM> =
    (page.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
