/*
 * Mirrors the withdraw list answer as nested data classes. Their defaults give a usable empty
 * model: empty lists, zero amounts and "0" rates. Every property is a var, so values can be set
 * after construction, including the selection flags the screen flips.
 */
package com.garrilix.common.model.videoshow

/**
 * The withdraw list: the red-packet (gold) tiers and the yuanbao tiers with the user's balances,
 * the rules and which checks a withdrawal needs.
 */
data class RedPaperModel(
    var code: Int = 0,
    var msg: String = "",
    var result: Result = Result()
) {
    /**
     * goldToYuan and ybToYuan are text, so any arithmetic must parse them first. yzsm is the only
     * value here that may be null.
     */
    data class Result(
        var lList: LList = LList(),
        var isVerifyCaptcha: Boolean = false,
        var userYbNum: String = "",
        var ybToYuan: String = "0",
        var ybGuiZeUrl: String = "",
        var payNum2: Int = 0,
        var goldToYuan: String = "0",
        var userGoldNum: String = "",
        var glGuiZeUrl: String = "",
        var tiXianTaDayNum: Int = 0,
        var sjtxSwitch: Boolean = false,
        var sjtxToday: Boolean = false,
        var payNum1: Int = 0,
        var yzsm: String? = null
    ) {
        /**
         * The gold list is mutable and the yuanbao list is not, so only gold tiers can be added or
         * removed in place.
         */
        data class LList(
            var userYbList: List<UserYb> = emptyList(),
            var userGoldList: MutableList<UserGold> = mutableListOf()
        ) {
            data class UserYb(
                var id: Int = 0,
                var money: Double = 0.0,
                var captchaId: String = "",
                var verifyMode: String = "",
                var isVerifyPhone: Int = 0,
                var isBig: Boolean = false,
                var select: Boolean = false
            )

            /**
             * dayVideo and needVideo are plain counts. This class marks selection with isSelect,
             * while UserYb uses select.
             */
            data class UserGold(
                var withdrawId: String = "",
                var type: String = "",
                var money: Double = 0.0,
                var showMoney: Boolean = false,
                var explText: String = "",
                var isVerifyPhone: Int = 0,
                var captchaId: String = "",
                var verifyMode: String = "",
                var dayVideo: Int = 0,
                var needVideo: Int = 0,
                var isBig: Boolean = false,
                var isSelect: Boolean = false
            )
        }
    }
}
