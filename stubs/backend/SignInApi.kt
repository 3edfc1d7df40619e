/*
 * Stand-in for the app's backend server (see BackendServer.kt): the seven-day sign-in.
 */
package backend

/**
 * Sign-in endpoints (all need the token). Day n of a run of days pays `signIn.days[n-1]` yuan
 * into the sign-in balance; a missed day or a finished week starts the run again at day 1.
 *
 * - `signin/seven` -> `NewerSevenSignInBean`: signs the user in for today if not yet done, then
 *   answers `dialogType` (1 "continue to withdraw" while today's sign-in withdrawal is not taken and
 *   the balance is above 0; else 2 "remind me" until a reminder is set; else 3 "come back
 *   tomorrow"), `balance` (sign-in balance, yuan), `extraFlag` (true when this call signed in),
 *   `url` (the rule page), `extraText` ("已连续签到n天"), `signDays`, `todayMoney`.
 * - `signin/withdraw` -> `amount` (paid, at most `signIn.withdraw_max`), `balance` (the rest,
 *   kept): once a day (1201), with a balance above 0 (1202).
 * - `signin/remind` -> `remind` (true): the calendar reminder is set.
 */
internal val signInRoutes: Map<String, Call.() -> Any?> = mapOf(
    "signin/seven" to {
        val u = user
        val days = BackendServer.data.obj("signIn").arr("days")
        val today = BackendServer.today
        val signNow = u.lastSign != today
        if (signNow) {
            u.signDays = if (u.lastSign == today.minusDays(1) && u.signDays < days.size()) u.signDays + 1 else 1
            u.signBalance += Math.round(days[u.signDays - 1].asDouble * 100)
            u.lastSign = today
        }
        val type = when {
            u.signWithdrawn != today && u.signBalance > 0 -> 1
            !u.remind -> 2
            else -> 3
        }
        mapOf("dialogType" to type, "balance" to yuan(u.signBalance / 100.0), "extraFlag" to signNow,
            "url" to "${BackendServer.baseUrl}page/sign_rule", "extraText" to "已连续签到${u.signDays}天",
            "signDays" to u.signDays, "todayMoney" to yuan(days[u.signDays - 1].asDouble))
    },
    "signin/withdraw" to {
        val u = user
        if (u.signWithdrawn == BackendServer.today) refuse(1201, "今日签到余额已提现")
        if (u.signBalance <= 0) refuse(1202, "签到余额不足")
        val amount = minOf(u.signBalance, Math.round(BackendServer.data.obj("signIn").dbl("withdraw_max") * 100))
        u.signBalance -= amount
        u.signWithdrawn = BackendServer.today
        mapOf("amount" to yuan(amount / 100.0), "balance" to yuan(u.signBalance / 100.0))
    },
    "signin/remind" to {
        user.remind = true
        mapOf("remind" to true)
    },
)
