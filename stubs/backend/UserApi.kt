/*
 * Stand-in for the app's backend server (see BackendServer.kt): device login, remote config, user
 * info, logout and account cancel.
 */
package backend

import java.util.UUID

/**
 * User and config endpoints.
 *
 * - `user/login` (`device_id`; no token needed) -> `token`, `userId`, `isNewUser`: a new token for
 *   the device's user (created with the data file's `user` start on its first login).
 * - `config/app` (token optional) -> `AppConfigBean`: the data file's `config`; with a token,
 *   `rta_is_tx` says whether this user took the 1-yuan withdrawal.
 * - `user/info` -> `nickname`, `userId`, `gold`, `yb`, `isNewUser` (new-user red not taken),
 *   `wechatBound`, `alipayBound`.
 * - `user/logout` -> `result`: ends this token (the user's state stays with the device).
 * - `user/cancel` -> `result`: wipes the user and all its tokens; the device's next login starts a
 *   new user.
 */
internal val userRoutes: Map<String, Call.() -> Any?> = mapOf(
    "user/login" to {
        val deviceId = need("device_id")
        val u = BackendServer.users.getOrPut(deviceId) { User(++BackendServer.nextId, deviceId) }
        u.newDay()
        val token = UUID.randomUUID().toString()
        BackendServer.tokens[token] = u
        mapOf("token" to token, "userId" to u.id, "isNewUser" to !u.newUserRedTaken)
    },
    "config/app" to {
        BackendServer.data.obj("config").deepCopy().apply {
            me?.let { addProperty("rta_is_tx", it.targetWithdrawn) }
        }
    },
    "user/info" to {
        mapOf("nickname" to user.nickname, "userId" to user.id, "gold" to user.gold, "yb" to user.yb,
            "isNewUser" to !user.newUserRedTaken, "wechatBound" to (user.wechat != null),
            "alipayBound" to (user.alipay != null))
    },
    "user/logout" to {
        user
        BackendServer.tokens.remove(token)
        mapOf("result" to true)
    },
    "user/cancel" to {
        val u = user
        BackendServer.users.remove(u.deviceId)
        BackendServer.tokens.values.removeAll { it === u }
        mapOf("result" to true)
    },
)
