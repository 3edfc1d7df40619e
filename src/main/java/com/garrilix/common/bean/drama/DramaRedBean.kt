package com.garrilix.common.bean.drama

/**
 * A drama red: getRedId (the red is first requested by eCPM), its id and eCPM, the unlocked
 * episodes (jiShu) and how many an unlock opens.
 */
data class DramaRedBean(
    var getRedId: Boolean = false,
    var adEcpm: String? = null,
    var red_id: String? = null,
    var jiShu: MutableList<Int>? = null,
    var unlockCount: Int = 0
)
