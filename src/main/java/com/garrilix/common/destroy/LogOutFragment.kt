package com.garrilix.common.destroy

/** The account-cancel page that the asset web page opens. */
class LogOutFragment : ZXFragment()
