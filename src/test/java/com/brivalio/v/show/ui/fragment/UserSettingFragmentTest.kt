/*
 * Drives UserSettingFragment in a Robolectric activity against the test backend. setUp starts the
 * server and logs in, then commitNow attaches the fragment synchronously, so its view and binding
 * exist when each test begins. The tests wait on the main looper until server answers reach the
 * binding. They check that logging out clears both the nickname and the login state, and that the
 * top bar's first child finishes the activity.
 */
package com.brivalio.v.show.ui.fragment

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.garrilix.common.network.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LoginChecker

@RunWith(RobolectricTestRunner::class)
class UserSettingFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fragment = UserSettingFragment()

    @Before
    fun setUp() {
        TestServer.start()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun showsTheNicknameFromTheServerAndLogoutClearsTheLogin() {
        val binding = fragment.mDatabind
        // The nickname arrives asynchronously, so the test waits until the text is non-empty
        // before comparing it.
        TestServer.await { binding.tvNickname.text.isNotEmpty() }
        assertEquals("用户1", binding.tvNickname.text.toString())

        binding.tvLogout.performClick()
        TestServer.await { binding.tvNickname.text.isEmpty() }
        assertFalse(LoginChecker.isLogin())
    }

    @Test
    fun backClosesThePage() {
        fragment.requireView().findViewById<ViewGroup>(R.id.usersetting_top_receicelayout).getChildAt(0).performClick()
        assertTrue(activity.isFinishing)
    }
}
