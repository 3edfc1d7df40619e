package com.garrilix.common.app

import android.app.Application
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.garrilix.common.network.AppStartup
import unnamed.AdFragmentHelper

/**
 * The application. It also owns the store of the app-wide view model (see [getAppViewModel]).
 */
open class CommonApp : Application(), ViewModelStoreOwner {
    private val appViewModelStore = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = appViewModelStore

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The start-up work that needs the app (device login, remote config into
        // unnamed.AppConfig.config) is started from here.
        AppStartup.start()
        AdFragmentHelper.initSdk(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: CommonApp
            private set
    }
}
