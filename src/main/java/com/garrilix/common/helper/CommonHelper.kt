package com.garrilix.common.helper

object CommonHelper {
    /** The main screen's pages, in order: home, withdraw, user. */
    const val PAGE_HOME = 0
    const val PAGE_WITHDRAW = 1
    const val PAGE_USER = 2

    /** The page that withdraw buttons switch the main screen to. */
    @JvmStatic
    fun getWithdrawPage(): Int = PAGE_WITHDRAW
}
