/*
 * Runs a two-step password recovery inside the login layout. It opens on a ForgetPasswordFragment,
 * and showResetStep later swaps in a ResetPasswordFragment that receives the phone, data and
 * apackage strings as arguments. Both fragments are created on first use and then reused, so
 * repeated steps do not build new instances. The back key closes the activity from the first step,
 * pops the back stack when a RegisterFragment is current, and otherwise falls to the base class.
 */
package com.dalrorel.mktapp.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import base.BaseActivity
import com.dalrorel.mktapp.R
import databinding.ActivityLoginBinding
import app.fragment.ForgetPasswordFragment
import app.fragment.RegisterFragment
import app.fragment.ResetPasswordFragment

class SYJYForgetPasswordActivity : BaseActivity() {
    val binding by lazy {
        ActivityLoginBinding.inflate(layoutInflater)
    }
    private var phoneFragment: ForgetPasswordFragment? = null
    private var resetFragment: ResetPasswordFragment? = null
    fun showPhoneStep() {
        if (phoneFragment == null)
            phoneFragment = ForgetPasswordFragment()
        switchFragment(phoneFragment, false)
    }

    /**
     * Every call replaces the reset fragment's arguments with a fresh Bundle, so the values from
     * the most recent step are the ones the fragment sees.
     */
    fun showResetStep(phone: String, data: String, apackage: String) {
        if (resetFragment == null)
            resetFragment = ResetPasswordFragment()
        val bundle = Bundle()
        bundle.putString("KEY_MOBILE_VALUE", phone)
        bundle.putString("KEY_DATA_VALUE", data)
        bundle.putString("KEY_APACKAGE_VALUE", apackage)
        resetFragment?.arguments = bundle
        // Called without the second argument, unlike showPhoneStep, so it uses switchFragment's
        // default for that parameter.
        switchFragment(resetFragment)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_login
    }

    override fun initLayoutView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding!!.root)
        // Every creation of this activity starts the flow on the phone step.
        showPhoneStep()
    }

    override fun initViewData() {}
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A ResetPasswordFragment is matched by neither check, so back on that step goes to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val frag = currentFragment()
            if (frag is ForgetPasswordFragment) {
                finish()
                return true
            }
            if (frag is RegisterFragment) {
                popBackStack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
