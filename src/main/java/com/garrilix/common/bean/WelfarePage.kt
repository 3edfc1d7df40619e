package com.garrilix.common.bean

/** One page of the new-people welfare dialog: its title, amount, description and picture URL. */
data class WelfarePage(val title: String?, val money: String?, val desc: String?, val pic: String?)
