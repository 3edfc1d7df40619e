package com.brivalio.v.show.signin

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.NewerSevenSignInBean

/** The seven-day sign-in dialog of the home page. */
class SignInHelper private constructor() {
    fun attach(fragment: Fragment) {
    }

    fun showSevenSignInDialog(
        activity: AppCompatActivity, fragment: Fragment, bean: NewerSevenSignInBean, flag: Boolean, callback: (Int) -> Unit
    ) {
    }

    companion object {
        private val instance = SignInHelper()

        fun getInstance() = instance
    }
}
