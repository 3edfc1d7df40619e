package com.garrilix.common.app

import com.brivalio.v.show.BuildConfig

/** The app's build and run settings; the switches come from the remote config. */
object AppConfig {
    @JvmField
    val instance = Settings()

    @JvmField
    val appState = State()

    class Settings {
        val isDebug: Boolean
            get() = BuildConfig.DEBUG

        /** Under app-store review the app leaves out its reward offers. */
        fun isAuditMode(): Boolean = unnamed.AppConfig.config.isAudit_mode
    }

    class State {
        fun isAdFree(): Boolean = unnamed.AppConfig.config.isAd_free
    }
}
