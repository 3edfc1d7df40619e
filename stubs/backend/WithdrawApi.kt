/*
 * Stand-in for the app's backend server (see BackendServer.kt): withdrawals, their verification,
 * the WeChat / Alipay accounts they pay to, the 1-yuan withdrawal and the wallet page.
 */
package backend

import com.google.gson.JsonObject
import kotlin.random.Random

/**
 * Withdraw endpoints (all need the token). Tiers come from `withdraw.gold` (red packet, type "1")
 * and `withdraw.yb` (yuanbao, type "2") of the data file.
 *
 * - `withdraw/list` -> `RedPaperModel.Result`: `lList` {`userGoldList`, `userYbList`},
 *   `isVerifyCaptcha`, `goldToYuan`, `userGoldNum`, `payNum1` (red packet payments left today),
 *   `ybToYuan`, `userYbNum`, `payNum2` (yuanbao payments left today), `glGuiZeUrl`, `ybGuiZeUrl`,
 *   `tiXianTaDayNum`, `sjtxSwitch`, `sjtxToday`, `yzsm` (HTML). `UserGold`: `withdrawId`, `type`,
 *   `money`, `showMoney` (false while locked: lock "video" until `withdraw/unlock` today, lock
 *   "tomorrow" on the user's first day), `explText` ("明日登录解锁" while locked till tomorrow),
 *   `isVerifyPhone`, `captchaId`, `verifyMode`, `dayVideo` (withdraw videos watched today, any tier),
 *   `needVideo`, `isBig`, `isSelect`. `UserYb`: `id`, `money`, `captchaId`, `verifyMode`,
 *   `isVerifyPhone`, `isBig`, `select`. Type "random" tiers get a money of their own per user and
 *   day between `money` and `max`.
 * - `withdraw/apply` (`type` "1"/"2", `withdraw_id`, `pay_type` "1" WeChat / "2" Alipay,
 *   `for_type`) -> `money`, `balance` (what is left, in yuan). Checks in this order: known tier
 *   (1300), unlocked (1301), balance (1302 "红包不足" / "元宝不足"), payments left today and the
 *   tier's `limit` (1303), the tier's `needVideo` against today's videos (1304), a passed captcha
 *   of the tier's `captchaId` when `isVerifyCaptcha` (1305), a passed phone verification when
 *   `isVerifyPhone` is 1 (1306), the bound account (1307 WeChat, 1308 Alipay). It then takes the money; each verification is used up.
 * - `withdraw/unlock` -> `unlocked` (ids): unlocks the "video" tiers for today (one unlock video watched).
 * - `withdraw/video` (`withdraw_id`) -> `dayVideo`, `needVideo`: one more withdraw video watched today.
 * - `withdraw/sjtx` -> `gold`: today's random bonus (`rates.sjtx_gold` range) into the balance;
 *   a second one the same day is refused (1309).
 * The sign-in stand-ins (issue 5) derive what they hand on from the caller's token as `uuid(s)` =
 * `UUID.nameUUIDFromBytes(s.toByteArray())`, the captcha and Alipay ones as "v-" / "ac-" + an id;
 * these checks use the same.
 *
 * - `verify/captcha` (`validate`, `captcha_id`) -> `YiDunVerifyModel.Result` `result`: true when
 *   `validate` is "v-" + `captcha_id`; the tier's captcha is then passed.
 * - `verify/yidun` (`yd_token`, `access_token`) -> `result`: true when they are uuid("yidun:" +
 *   token) and uuid("yidun-access:" + token); the phone is then verified for the next withdrawal.
 * - `wechat/token` (`app_id`, `code`, `grant_type`) -> `openId`, `nickName`, `headImgUrl`,
 *   `token`, `accessToken` computed from the code, which must be uuid("wechat:" + token) (1310).
 * - `wechat/login` (`open_id`, `nick_name`, `head_img_url`) -> `result`: binds WeChat when
 *   `open_id` is the one `wechat/token` gave this user (else 1311); the nickname becomes `nick_name`.
 * - `alipay/authInfo` -> a String: "apiname=com.alipay.account.auth&app_id=stub&target_id=<id>".
 * - `alipay/authorize` (`auth_code`, `user_id`, `extra`) -> `result`, `userId`: binds Alipay when an
 *   auth info was issued to this user (used once) and `auth_code` is "ac-" + its `target_id`, else
 *   refused (1312).
 * - `withdraw/target` -> `TargetWithdrawResultBean` `money` (`config.rta_money`): the 1-yuan
 *   withdrawal, once per user (1313) and only with Alipay bound (1308).
 * - `wallet/info` (`mode` "withdraw" or "deposit") -> `title`, `subtitle`, `amount` (yuan),
 *   `hint`, `switchLabel`, `switchEnabled` (withdraw: balance reaches the smallest tier; deposit:
 *   pending red paper above 0).
 * - `wallet/deposit` -> `deposit` (gold moved), `gold` (new balance), `pending` (0): the pending red
 *   paper goes into the balance; refused (1314) when there is none.
 */
internal val withdrawRoutes: Map<String, Call.() -> Any?> = mapOf(
    "withdraw/list" to { withdrawList(user) },
    "withdraw/apply" to { withdraw(user, need("type"), need("withdraw_id"), need("pay_type")) },
    "withdraw/unlock" to {
        val ids = withdrawData.arr("gold").map { it.asJsonObject }.filter { it.str("lock") == "video" }.map { tierId(it) }
        user.unlocked += ids
        mapOf("unlocked" to ids)
    },
    "withdraw/video" to {
        val tier = tier("1", need("withdraw_id"))
        user.videos++
        mapOf("dayVideo" to user.videos, "needVideo" to tier.int("needVideo"))
    },
    "withdraw/sjtx" to {
        if (user.sjtxTaken) refuse(1309, "今日随机提现已领取")
        user.sjtxTaken = true
        val range = rates.arr("sjtx_gold")
        val gold = Random.nextLong(range[0].asLong, range[1].asLong + 1)
        user.gold += gold
        mapOf("gold" to gold)
    },
    "verify/captcha" to {
        val passed = p("validate") == "v-" + p("captcha_id")
        if (passed) user.captchasPassed += p("captcha_id")
        mapOf("result" to passed)
    },
    "verify/yidun" to {
        val passed = p("yd_token") == uuid("yidun:$token") && p("access_token") == uuid("yidun-access:$token")
        if (passed) user.phoneVerified = true
        mapOf("result" to passed)
    },
    "wechat/token" to {
        val code = p("code").takeIf { it == uuid("wechat:$token") } ?: refuse(1310, "微信授权失败")
        user.wechatOffered = "o-" + Integer.toHexString(code.hashCode())
        mapOf("openId" to user.wechatOffered, "nickName" to "微信用户" + code.takeLast(4),
            "headImgUrl" to "${BackendServer.baseUrl}img/${user.id}.png", "token" to token,
            "accessToken" to "at-$code")
    },
    "wechat/login" to {
        if (user.wechatOffered == null || p("open_id") != user.wechatOffered) refuse(1311, "微信绑定失败")
        user.wechat = p("open_id")
        if (p("nick_name").isNotEmpty()) user.nickname = p("nick_name")
        mapOf("result" to true)
    },
    "alipay/authInfo" to {
        user.alipayOffered = "t${user.id}-${Random.nextInt(100000, 999999)}"
        "apiname=com.alipay.account.auth&app_id=stub&target_id=${user.alipayOffered}"
    },
    "alipay/authorize" to {
        val offered = user.alipayOffered
        if (offered == null || p("auth_code") != "ac-$offered" || p("user_id").isEmpty()) refuse(1312, "支付宝授权失败")
        user.alipayOffered = null
        user.alipay = p("user_id")
        mapOf("result" to true, "userId" to user.alipay)
    },
    "withdraw/target" to {
        if (user.targetWithdrawn) refuse(1313, "1元提现已领取")
        if (user.alipay == null) refuse(1308, "请先绑定支付宝")
        user.targetWithdrawn = true
        mapOf("money" to BackendServer.data.obj("config").str("rta_money"))
    },
    "wallet/info" to { wallet(user, p("mode")) },
    "wallet/deposit" to {
        if (user.pending <= 0) refuse(1314, "暂无待存入红包")
        val deposit = user.pending
        user.gold += deposit
        user.pending = 0
        mapOf("deposit" to deposit, "gold" to user.gold, "pending" to 0)
    },
)

private val withdrawData get() = BackendServer.data.obj("withdraw")

/** The tier [id] of [type] ("1" red packet, "2" yuanbao). */
private fun tier(type: String, id: String): JsonObject =
    withdrawData.arr(if (type == "1") "gold" else "yb").map { it.asJsonObject }
        .firstOrNull { (it.get("withdrawId") ?: it.get("id")).asString == id } ?: refuse(1300, "提现档位不存在")

private fun tierId(tier: JsonObject) = (tier.get("withdrawId") ?: tier.get("id")).asString

private fun locked(user: User, tier: JsonObject) = when (tier.get("lock")?.asString) {
    "video" -> tierId(tier) !in user.unlocked
    "tomorrow" -> BackendServer.today == user.created
    else -> false
}

private fun money(user: User, tier: JsonObject): Double {
    if (tier.get("type")?.asString != "random") return tier.dbl("money")
    val cents = Random(user.id * 31L + BackendServer.today.toEpochDay())
        .nextInt((tier.dbl("money") * 100).toInt(), (tier.dbl("max") * 100).toInt() + 1)
    return cents / 100.0
}

private fun paysLeft(user: User, type: String): Int {
    val tiers = withdrawData.arr(if (type == "1") "gold" else "yb").map { tierId(it.asJsonObject) }
    return maxOf(0, withdrawData.int(if (type == "1") "pay_num_gold" else "pay_num_yb") - tiers.sumOf { user.paid[it] ?: 0 })
}

private fun withdrawList(user: User): Map<String, Any> {
    val gold = withdrawData.arr("gold").map { it.asJsonObject }.map {
        val locked = locked(user, it)
        mapOf("withdrawId" to it.str("withdrawId"), "type" to it.str("type"), "money" to money(user, it),
            "showMoney" to !locked,
            "explText" to if (locked && it.str("lock") == "tomorrow") "明日登录解锁" else it.str("explText"),
            "isVerifyPhone" to it.int("isVerifyPhone"), "captchaId" to it.str("captchaId"),
            "verifyMode" to it.str("verifyMode"), "dayVideo" to user.videos,
            "needVideo" to it.int("needVideo"), "isBig" to it.bool("isBig"), "isSelect" to false)
    }
    val yb = withdrawData.arr("yb").map { it.asJsonObject }.map {
        mapOf("id" to it.int("id"), "money" to it.dbl("money"), "captchaId" to it.str("captchaId"),
            "verifyMode" to it.str("verifyMode"), "isVerifyPhone" to it.int("isVerifyPhone"),
            "isBig" to it.bool("isBig"), "select" to false)
    }
    val base = BackendServer.baseUrl
    return mapOf(
        "lList" to mapOf("userGoldList" to gold, "userYbList" to yb),
        "isVerifyCaptcha" to withdrawData.bool("isVerifyCaptcha"),
        "goldToYuan" to yuan(goldYuan(user.gold)), "userGoldNum" to user.gold, "payNum1" to paysLeft(user, "1"),
        "ybToYuan" to yuan(ybYuan(user.yb)), "userYbNum" to user.yb, "payNum2" to paysLeft(user, "2"),
        "glGuiZeUrl" to "${base}page/gold_rule", "ybGuiZeUrl" to "${base}page/yb_rule",
        "tiXianTaDayNum" to withdrawData.int("withdrawers") + BackendServer.users.values.sumOf { it.paid.values.sum() },
        "sjtxSwitch" to withdrawData.bool("sjtxSwitch"), "sjtxToday" to user.sjtxTaken,
        "yzsm" to withdrawData.str("yzsm"),
    )
}

private fun withdraw(user: User, type: String, id: String, payType: String): Map<String, String> {
    val tier = tier(type, id)
    val money = money(user, tier)
    val perYuan = rates.long(if (type == "1") "gold_per_yuan" else "yb_per_yuan")
    val cost = Math.round(money * perYuan)
    val captchaId = tier.str("captchaId")
    if (locked(user, tier)) refuse(1301, "该档位未解锁")
    if ((if (type == "1") user.gold else user.yb) < cost) refuse(1302, if (type == "1") "红包不足" else "元宝不足")
    if (paysLeft(user, type) <= 0 || (user.paid[id] ?: 0) >= tier.int("limit")) refuse(1303, "今日付款次数超过限制，请明日再来！")
    val needVideo = tier.get("needVideo")?.asInt ?: 0
    if (user.videos < needVideo) refuse(1304, "还需观看${needVideo - user.videos}个视频")
    if (withdrawData.bool("isVerifyCaptcha") && captchaId.isNotEmpty() && captchaId !in user.captchasPassed) refuse(1305, "请先完成安全验证")
    if (tier.int("isVerifyPhone") == 1 && !user.phoneVerified) refuse(1306, "请先完成手机号验证")
    if (payType == "1" && user.wechat == null) refuse(1307, "请先绑定微信")
    if (payType != "1" && user.alipay == null) refuse(1308, "请先绑定支付宝")
    user.captchasPassed -= captchaId
    if (tier.int("isVerifyPhone") == 1) user.phoneVerified = false
    user.paid[id] = (user.paid[id] ?: 0) + 1
    if (type == "1") user.gold -= cost else user.yb -= cost
    val left = if (type == "1") goldYuan(user.gold) else ybYuan(user.yb)
    return mapOf("money" to yuan(money), "balance" to yuan(left))
}

private fun wallet(user: User, mode: String): Map<String, Any> {
    val deposit = mode == "deposit"
    val texts = BackendServer.data.obj("wallet").obj(if (deposit) "deposit" else "withdraw")
    val smallest = withdrawData.arr("gold").minOf { it.asJsonObject.dbl("money") }
    return mapOf(
        "title" to texts.str("title"),
        "subtitle" to if (deposit) "待存入红包${user.pending}金币" else "今日还可提现${paysLeft(user, "1")}次",
        "amount" to yuan(goldYuan(if (deposit) user.pending else user.gold)),
        "hint" to texts.str("hint"),
        "switchLabel" to texts.str("switchLabel"),
        "switchEnabled" to if (deposit) user.pending > 0 else goldYuan(user.gold) >= smallest,
    )
}
