/*
 * Stand-in for the app's backend server (see BackendServer.kt): the new-people welfare pages and
 * the drama red packets that unlock episodes.
 */
package backend

/**
 * Welfare and drama endpoints (all need the token).
 *
 * - `welfare/pages` -> a list of pages: `title`, `money`, `desc`, `pic` (a picture URL), `taken`
 *   (the new-user red is taken). The welfare is claimed with `home/newUserRed`.
 * - `drama/red` (`type`, `ecpm`, `red_id`, `ad_ecpm`, `extra`) -> `DramaRedBean`: `getRedId` true,
 *   `adEcpm`, `red_id`: a red packet issued for the unlock video, worth the amount of `ad_ecpm`.
 * - `drama/unlock` (`type`, `ad_ecpm`, `red_id`, `extra`, `drama_id`, `episodes` comma-joined) ->
 *   `DramaRedBean`: `getRedId` false, `red_id`, `adEcpm`, `gold`, `yb` (the red packet, paid once:
 *   1101 unknown, 1102 paid), `jiShu` (the episodes of the drama unlocked before this call; the
 *   dialog adds the ones it sent). Refused (400) without episodes.
 */
internal val welfareRoutes: Map<String, Call.() -> Any?> = mapOf(
    "welfare/pages" to {
        val taken = user.newUserRedTaken
        BackendServer.data.arr("welfare").mapIndexed { i, page ->
            page.asJsonObject.entrySet().associate { it.key to it.value.asString } +
                mapOf("pic" to "${BackendServer.baseUrl}img/$i.png", "taken" to taken)
        }
    },
    "drama/red" to {
        val ecpm = ecpm("ad_ecpm")
        val red = user.issueRed(goldFor(ecpm), 0)
        mapOf("getRedId" to true, "adEcpm" to need("ad_ecpm"), "red_id" to red.id)
    },
    "drama/unlock" to {
        val episodes = need("episodes").split(',').mapNotNull { it.trim().toIntOrNull() }
        if (episodes.isEmpty()) refuse(400, "缺少参数episodes")
        val red = user.payRed(need("red_id"))
        user.gold += red.gold
        val unlocked = user.dramas.getOrPut(p("drama_id")) { sortedSetOf() }
        val before = unlocked.toList()
        unlocked += episodes
        mapOf("getRedId" to false, "red_id" to red.id, "adEcpm" to p("ad_ecpm"), "gold" to red.gold.toString(),
            "yb" to red.yb.toString(), "jiShu" to before)
    },
)
