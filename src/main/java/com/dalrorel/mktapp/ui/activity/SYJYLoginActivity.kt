/*
 * Hosts two login fragments and chooses between them by initPage: 0 shows a LoginFragment, and any
 * other value shows a RegisterFragment. onCreate reads INIT_PAGE and FROM_PAGE from the intent
 * before showing the first page. Fragments are created on first use and reused when the user
 * switches back and forth. The back key behaves in one of two ways, chosen by fromPage.
 */
package com.dalrorel.mktapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import base.BaseActivity
import com.libs.base.AppActivities
import com.dalrorel.mktapp.R
import databinding.ActivityLoginBinding
import app.fragment.LoginFragment
import app.fragment.RegisterFragment
import app.channel.SessionManager

class SYJYLoginActivity : BaseActivity() {
    private var smsLoginFragment: LoginFragment? = null
    private var passwordLoginFragment: RegisterFragment? = null
    private var initPage = 0
    /**
     * Lets callers such as the hosted fragments change the page; the switch happens at once, not
     * on the next start.
     */
    fun setInitPage(page: Int) {
        initPage = page
        showInitPage()
    }

    fun showInitPage() {
        // Any value other than 0, such as 1 or -1, selects the RegisterFragment.
        if (initPage == 0) showSmsLogin() else showPasswordLogin()
    }

    fun showSmsLogin() {
        if (smsLoginFragment == null) smsLoginFragment = LoginFragment()
        switchFragment(smsLoginFragment, false)
    }

    fun showPasswordLogin() {
        if (passwordLoginFragment == null) passwordLoginFragment = RegisterFragment()
        switchFragment(passwordLoginFragment, false)
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_login
    }

    override fun initLayoutView() {

    }

    val binding by lazy {
        ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding!!.root)
        initPage = intent.getIntExtra("INIT_PAGE", 0)
        // The string template turns a missing extra into the text "null", so fromPage is never
        // null, and a missing extra takes the cancel branch on back.
        fromPage = "${intent.getStringExtra("FROM_PAGE")}"
        showInitPage()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = resources.getColor(udesk.udeskasr.R.color.transparent)
    }

    override fun initViewData() {}
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Coming from "mainHome", back clears the stored login status and credentials and then
            // finishes every tracked activity, so the user is not returned to a logged-in screen.
            if (fromPage == "mainHome") {
                SessionManager.getInstance()?.putBoolean("LOGIN_STATUS", false)
                SessionManager.getInstance()?.lG_PASS = ""
                SessionManager.getInstance()?.lG_NAME = ""
                AppActivities.getSingleton().finishAllActivities()
                finish()
                return true
            } else {
                // A caller waiting for a result gets RESULT_CANCELED. This branch has no return,
                // so after finish the key also reaches super.onKeyDown.
                setResult(RESULT_CANCELED, Intent())
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Property initializers run at construction, so fromPage is "" until onCreate reads the
     * intent, even though it is declared below onCreate.
     */
    private var fromPage = ""
    fun getFromPage(): String {
        return fromPage
    }


}
