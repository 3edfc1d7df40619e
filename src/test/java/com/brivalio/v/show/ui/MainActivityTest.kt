/*
 * Launches MainActivity against TestServer and checks the new-user dialog and the balances shown,
 * and that a second start opens plainly on the home page. setUp marks the 1-yuan step as passed
 * and sets the backend's shared home data to no reward circle. tearDown puts the saved value back,
 * because BackendServer.data is read by the other tests too.
 */
package com.brivalio.v.show.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import backend.BackendServer
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.dialog.NewPeopleWelfareDialog
import com.brivalio.v.show.ui.dialog.WithDrawDialog
import com.garrilix.common.network.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val home = BackendServer.data.getAsJsonObject("home")
    /**
     * Holds the original value, saved at construction and restored after each test.
     */
    private val circles = home.get("zqj_num")

    @Before
    fun setUp() {
        TestServer.start()
        AppConfig.config.setRta_is_tx(true) // past the 1-yuan step: the popup chain starts at once
        home.addProperty("zqj_num", -1) // no reward circle: nothing changes the balances
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        home.add("zqj_num", circles)
    }

    @Test
    fun launchShowsTheHomePageAndTheNewUserDialogWhoseClaimPaysTheNewUserRed() {
        val activity = controller.setup().get()
        fun welfare() = activity.findViewById<ViewGroup>(android.R.id.content).children
            .filterIsInstance<NewPeopleWelfareDialog>().firstOrNull()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // Waits for the new-user dialog; the balances are read from the home page once it shows.
        TestServer.await { welfare() != null }
        assertEquals("3000金币", text(R.id.goldTv))
        assertEquals("200元宝", text(R.id.ybTv))

        welfare()!!.findViewById<View>(R.id.btn_ljlq).performClick()
        // The claim shows +5000 gold, removes the dialog and stores KEY_NEW_USER_RED as true.
        TestServer.await { text(R.id.goldRewardTv) == "+5000" }
        assertTrue(welfare() == null && SpHelper.getBoolean("KEY_NEW_USER_RED"))
    }

    @Test
    fun aSecondStartOpensOnTheHomePageWithNoWithdrawDialog() {
        fun MainActivity.withdrawDialogs() = findViewById<ViewGroup>(android.R.id.content).children.count { it is WithDrawDialog }
        val first = controller.setup().get()
        first.findViewById<View>(R.id.goldWithdrawTv).performClick()
        assertEquals(1, first.withdrawDialogs())
        // A second activity is started while the first one, with a withdraw dialog open, still
        // exists.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup()
        val pages = again.get().supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }
        val dialogs = again.get().withdrawDialogs()
        // The activity is destroyed before the asserts, so a failing assert does not leave it
        // running.
        again.pause().stop().destroy()
        assertEquals(listOf("HomeDrawVideoFragment"), pages)
        assertEquals(0, dialogs)
    }
}
