/*
 * Stand-in for the app's backend server (see BackendServer.kt): the home page's endpoints.
 */
package backend

/**
 * Home page endpoints (all need the token). Amounts computed from an eCPM: gold = ecpm x
 * `rates.gold_per_ecpm`, yuanbao = ecpm x `rates.yb_per_ecpm` (at least 1 each).
 * The "circle bean" answer is `HomeCircleRedBean`: `getRedId`, `adEcpm`, `red_id`, `gold`, `yb`,
 * `vedio_type`, `ad_type_control`, `click_200orclose`.
 *
 * - `home/page` (`type`: "1" when the page's yuanbao countdown has run out, which makes the next
 *   yuanbao reward ready) -> `HomePageBean`: `gold`, `ybgold` (balances), `gold_dan_wei`,
 *   `ybgold_dan_wei`, `gl_tixian`, `yb_tixian` (balance in yuan, "" when zero), `is_view` (1 while
 *   the countdown to the next yuanbao reward runs), `ybjl_num` (yuanbao rewards left today),
 *   `ybjl_time` (that countdown's seconds; 0 when the reward is ready, -1 when none is left),
 *   `ybjlcx_time`, `zqj_time`, `zqj_num`, `circles_num` (circles rewarded this round), `zj_kai_guan`,
 *   `sign_icon_switch`, `sign_total_money` (sign-in balance), `sign_pop_switch` (not signed in
 *   today), `vedio_kspl5yuan_switch|appear|disappear|frequency`, `tan` (list of `name`, `pic`).
 * - `home/circleReward` (`red_id`) -> circle bean. `red_id` "0": one more circle of the round is
 *   rewarded with the gold of `rates.circle_ecpm` (refused, 1103, once `zqj_num - 1` circles are
 *   rewarded: the last circle is claimed by `home/drawVideoRed`). Another id: pays that red packet
 *   at the amount it was issued with and starts a new round.
 * - `home/drawVideoRed` (`ecpm`, `red_id`) -> circle bean. `red_id` "0": issues the round's red
 *   packet (refused, 1104, before `zqj_num - 1` circles are rewarded) worth the amount of `ecpm`,
 *   with the ad settings of the data file. Another id: pays that red packet at the amount of this
 *   `ecpm` (the reward video's) and starts a new round.
 * - `home/redByEcpm` (`ecpm`, `red_id`, `ad_ecpm`) -> circle bean. `red_id` "0": issues a red
 *   packet worth the amount of `ad_ecpm`; answer `getRedId` true, `adEcpm`, `red_id`. Another id:
 *   pays it; answer `getRedId` false, `gold`, `yb`. A red packet is paid once (1101 unknown, 1102
 *   already paid).
 * - `home/ybReward` (`ecpm`) -> circle bean with `yb` paid (`gold` 0); refused (1105) when
 *   `home.ybjl_num` rewards were taken today, or (1107) before the reward is ready.
 * - `home/newUserRed` -> `RedPacketBean`: `hongbao_gold` (gold paid, `rates.new_user_gold`);
 *   a second one is refused (1106).
 * - `home/rtaTarget` -> `RtaIsTargetBean`: `is_rta_target` (true until the 1-yuan withdrawal).
 * - `home/videoPlay` -> `videoNum` (videos played today), `pending` (pending red paper, in gold,
 *   which grows by `rates.video_pending` for each of the first `rates.video_pending_daily` videos).
 */
internal val homeRoutes: Map<String, Call.() -> Any?> = mapOf(
    "home/page" to {
        if (p("type") == "1") user.ybReady = true
        homePage(user)
    },
    "home/circleReward" to {
        val zqjNum = BackendServer.data.obj("home").int("zqj_num")
        if (p("red_id").let { it.isEmpty() || it == "0" }) {
            if (user.circles >= zqjNum - 1) refuse(1103, "本轮圈数已满，请领取红包")
            user.circles++
            val gold = goldFor(rates.dbl("circle_ecpm"))
            user.gold += gold
            circleBean(gold = gold)
        } else {
            val red = user.payRed(p("red_id"))
            paid(user, red.gold, red.yb)
            circleBean(red.id, gold = red.gold, yb = red.yb)
        }
    },
    "home/drawVideoRed" to {
        val ecpm = ecpm("ecpm")
        val home = BackendServer.data.obj("home")
        if (p("red_id").let { it.isEmpty() || it == "0" }) {
            if (user.circles < home.int("zqj_num") - 1) refuse(1104, "转满${home.int("zqj_num")}圈即可领取")
            val red = user.issueRed(goldFor(ecpm), ybFor(ecpm))
            circleBean(red.id, need("ecpm"), red.gold, red.yb) + mapOf(
                "vedio_type" to home.int("vedio_type"),
                "ad_type_control" to home.int("ad_type_control"),
                "click_200orclose" to home.int("click_200orclose"))
        } else {
            val red = user.payRed(p("red_id"))
            paid(user, goldFor(ecpm), ybFor(ecpm))
            circleBean(red.id, gold = goldFor(ecpm), yb = ybFor(ecpm))
        }
    },
    "home/redByEcpm" to {
        if (p("red_id").let { it.isEmpty() || it == "0" }) {
            val ecpm = ecpm("ad_ecpm")
            val red = user.issueRed(goldFor(ecpm), ybFor(ecpm))
            circleBean(red.id, need("ad_ecpm")) + ("getRedId" to true)
        } else {
            val red = user.payRed(p("red_id"))
            user.gold += red.gold
            user.yb += red.yb
            circleBean(red.id, p("ecpm"), red.gold, red.yb)
        }
    },
    "home/ybReward" to {
        val ecpm = ecpm("ecpm")
        if (user.ybRewards >= BackendServer.data.obj("home").int("ybjl_num")) refuse(1105, "今日元宝奖励已领完")
        if (!user.ybReady) refuse(1107, "倒计时结束后可领取")
        user.ybReady = false
        user.ybRewards++
        user.yb += ybFor(ecpm)
        circleBean(yb = ybFor(ecpm))
    },
    "home/newUserRed" to {
        if (user.newUserRedTaken) refuse(1106, "新人红包已领取")
        user.newUserRedTaken = true
        user.gold += rates.long("new_user_gold")
        mapOf("hongbao_gold" to rates.long("new_user_gold"))
    },
    "home/rtaTarget" to { mapOf("is_rta_target" to !user.targetWithdrawn) },
    "home/videoPlay" to {
        user.videosPlayed++
        if (user.videosPlayed <= rates.int("video_pending_daily")) user.pending += rates.long("video_pending")
        mapOf("videoNum" to user.videosPlayed, "pending" to user.pending)
    },
)

private fun circleBean(redId: String = "", adEcpm: String = "", gold: Long = 0, yb: Long = 0) =
    mapOf("getRedId" to false, "red_id" to redId, "adEcpm" to adEcpm, "gold" to gold.toString(), "yb" to yb.toString())

/** Pays a round's red packet: the balances grow and a new round of circles starts. */
private fun paid(user: User, gold: Long, yb: Long) {
    user.gold += gold
    user.yb += yb
    user.circles = 0
}

private fun homePage(user: User): Map<String, Any> {
    val home = BackendServer.data.obj("home")
    val ybLeft = maxOf(0, home.int("ybjl_num") - user.ybRewards)
    val keep = listOf("gold_dan_wei", "ybgold_dan_wei", "ybjlcx_time", "zqj_time", "zqj_num",
        "zj_kai_guan", "sign_icon_switch", "vedio_kspl5yuan_switch", "vedio_kspl5yuan_appear",
        "vedio_kspl5yuan_disappear", "vedio_kspl5yuan_frequency")
    return keep.associateWith { home.get(it) } + mapOf(
        "gold" to user.gold,
        "ybgold" to user.yb,
        "gl_tixian" to if (user.gold > 0) yuan(goldYuan(user.gold)) + "元" else "",
        "yb_tixian" to if (user.yb > 0) yuan(ybYuan(user.yb)) + "元" else "",
        "is_view" to if (ybLeft > 0 && !user.ybReady) 1 else 0,
        "ybjl_num" to ybLeft,
        "ybjl_time" to if (ybLeft == 0) -1 else if (user.ybReady) 0 else home.int("ybjl_time"),
        "circles_num" to user.circles,
        "sign_total_money" to yuan(user.signBalance / 100.0),
        "sign_pop_switch" to (user.lastSign != BackendServer.today),
        "tan" to home.arr("tan").mapIndexed { i, name ->
            mapOf("name" to name.asString, "pic" to "${BackendServer.baseUrl}img/$i.png")
        },
    )
}
