/*
 * Shows a fragment that is handed over through a static field. showFragment stores the fragment
 * and starts this activity, and onCreate places it in a full-screen container and then clears the
 * field. Start this activity only through showFragment; with no pending fragment it finishes at
 * once.
 */
package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.brivalio.v.show.R

/** A screen that shows one fragment, the one handed to [showFragment]. */
class BaseReplaceFragmentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.replace_fragment_container })
        // When the activity is recreated, the fragment manager restores the fragment itself, so
        // only a fresh start adds it.
        if (savedInstanceState == null) {
            val fragment = pending ?: return finish()
            supportFragmentManager.beginTransaction().replace(R.id.replace_fragment_container, fragment).commit()
        }
        // Clearing the field lets the next showFragment call start with nothing left over.
        pending = null
    }

    companion object {
        private var pending: Fragment? = null

        fun showFragment(fragment: Fragment, activity: Activity) {
            pending = fragment
            activity.startActivity(Intent(activity, BaseReplaceFragmentActivity::class.java))
        }
    }
}
