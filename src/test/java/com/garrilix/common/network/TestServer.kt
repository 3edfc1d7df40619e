package com.garrilix.common.network

import android.os.Looper
import backend.BackendServer
import org.robolectric.Shadows.shadowOf
import unnamed.LoginChecker

/**
 * For the tests: the backend stand-in (stubs/backend), started once per test JVM (per Robolectric
 * sandbox), with [HttpClient] pointed at it.
 */
object TestServer {
    /**
     * Starts the stand-in if it is not running, forgets all its users (each test starts from the
     * data file), points [HttpClient] at it and runs the app's start-up login and config load,
     * returning once they are done. Call it in each test's `@Before`.
     */
    fun start() {
        HttpClient.baseUrl = BackendServer.start()
        BackendServer.reset()
        var done = false
        AppStartup.start { done = true }
        await { done }
        check(LoginChecker.isLogin()) { "the device did not log in" }
    }

    /** Idles the main looper (where the client's answers arrive) until [condition] holds. */
    fun await(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("not reached within $timeoutMs ms")
            Thread.sleep(5)
        }
    }
}
