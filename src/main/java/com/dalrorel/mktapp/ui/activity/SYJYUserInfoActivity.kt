/*
 * Shows either an account-info page or a user-info editing fragment, chosen by the
 * updateCustomerUuid extra. When it is "0", the page shows only a footer with cancel and service
 * buttons. Any other value hosts a UserInfoLoginFragment with that value as its referral. The
 * header back button, which the hardware back key also triggers, starts a login with the mobile
 * and pass extras. In account mode it logs in directly, and in the other mode it first asks for
 * confirmation. A non-zero result from the fragment marks the data as updated and logs in again. A
 * successful login stores the account in SessionManager.
 */
package com.dalrorel.mktapp.ui.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import app.MainApplication
import base.BaseActivity
import com.base.common.TipsDialog
import com.google.gson.Gson
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.account.SYJYAccount
import app.config.LoginManager
import app.config.ReportCallback
import app.ui.binding.ContainerBinding
import app.login.UserInfoLoginFragment
import app.channel.SessionManager

class SYJYUserInfoActivity : BaseActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ContainerBinding
    private var backView: View? = null
    private var titleView: TextView? = null

    private var userInfoFragment: UserInfoLoginFragment? = null
    /**
     * Passed to the login call. It becomes true only after the fragment reports a non-zero result,
     * and the confirmation dialog's right button resets it to false.
     */
    private var updated = false
    private var dialog: TipsDialog? = null
    private var customerUuid = ""
    fun onEditClick(v: View) {
        // In account mode back logs in without asking; any other value shows the confirmation
        // dialog first.
        if (customerUuid == "0") {
            requestLogin()
        } else
            showConfirmDialog()
    }

    fun onDialogButton(which: Int) {
        // which is the id of the tapped dialog button; any other id is ignored.
        when (which) {
            R.id.btnLeft ->
                dialog?.dismiss()

            R.id.btnRight -> {
                dialog?.dismiss()
                updated = false
                requestLogin()
            }
        }
    }

    var mobile: String = ""
        private set

    var password: String = ""
        private set

    fun onUpdateResult(r: Any?) {
        // The cast throws if the fragment's callback passes null or a non-Int value.
        val result: Int = r as Int
        if (result == 0) {
            titleView?.text = MainApplication.getAppString(R.string.user_info_title)
        } else {
            updated = true
            requestLogin()
        }
    }

    fun requestLogin() {
        // Both outcomes hide the loading indicator; only success persists the account.
        LoginManager.getInstance().login(this, mobile, password, updated, object : ReportCallback<Any?> {
            override fun onSuccess(result: Any?) {
                hideLoading()
                val account = SYJYAccount(null, mobile, password)
                // The account is stored as Gson JSON under LOGIN_ACCOUNT, and then saveLogin
                // records the same mobile and password.
                SessionManager.getInstance()?.putString("LOGIN_ACCOUNT", Gson().toJson(account))
                SessionManager.getInstance()?.saveLogin(mobile, password, true, "0")
            }

            override fun onFailure(code: String, msg: String) {
                hideLoading()
            }
        })
    }

    private fun showConfirmDialog() {
        val builder = TipsDialog.Builder()
        builder.setIconRes(R.drawable.menu_info)
        builder.setTitle(MainApplication.getAppString(R.string.profile_confirm_edit_title))
        builder.setMessage(MainApplication.getAppString(R.string.profile_confirm_edit_tips))
        builder.setButton1Text(MainApplication.getAppString(R.string.profile_confirm_edit))
        builder.setButton2Text(MainApplication.getAppString(R.string.profile_confirm_cancel))
        // Each call replaces the dialog field, so dismiss in onDialogButton acts on the latest
        // dialog.
        dialog = builder.build(this)
        dialog?.setClickListener { which: Int -> onDialogButton(which) }
        dialog?.show()
    }

    override fun getLayoutView(): Int {
        // Prefixing "" turns a missing extra into the text "null", not an empty string. A missing
        // updateCustomerUuid therefore selects fragment mode, because "null" is not "0".
        mobile = "" + intent.getStringExtra("mobile")
        password = "" + intent.getStringExtra("pass")
        customerUuid = "" + intent.getStringExtra("updateCustomerUuid")
        return R.layout.container
    }

    override fun initLayoutView() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back reuses the header back button's handler, so the activity never
            // finishes here directly, and the key is consumed even if the header has no back view.
            backView?.performClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initViewData() {}
    private fun initView() {
        backView = binding.root.findViewById(R.id.mkt_header_back_btn)
        titleView = binding.root.findViewById(R.id.mkt_header_title_tv)
        backView?.setOnClickListener(View.OnClickListener { onEditClick(it) })
        // The non-null assertions throw if the container layout lacks these header views.
        binding.root.findViewById<ImageView>(R.id.mkt_header_info_btn)!!.visibility = View.GONE
        binding.root.findViewById<ImageView>(R.id.mkt_header_menu_btn)!!.visibility = View.GONE
        setupContent()
    }

    private fun setupContent() {
        if (customerUuid == "0") {
            titleView?.text = getString(R.string.personnal_account_info)
            binding.contentBox.visibility = View.GONE
            inflateFooter()
            // Returning early keeps the fragment from being created in account mode, and it keeps
            // the footer to this mode only.
            return
        }
        titleView?.text = getString(R.string.personnal_info)
        // The tag must be set before showFragment, which looks the fragment up by fragmentTag.
        setFragmentTag("userinfoFragment")
        userInfoFragment = UserInfoLoginFragment()
        userInfoFragment?.referral = customerUuid
        userInfoFragment?.setCallback { e ->
            onUpdateResult(e)
        }
        showFragment(userInfoFragment)
    }

    fun showFragment(fragment: UserInfoLoginFragment?) {
        if (fragmentsManager == null) setFragmentsManager(supportFragmentManager)
        setTransaction(fragmentsManager?.beginTransaction())
        // The fragment is added only when no fragment has this tag and it is not already added.
        // The current fragment is then hidden and this one shown. commitAllowingStateLoss lets the
        // commit run even after state is saved, and the change is lost if that state is later
        // restored.
        if (fragmentsManager?.findFragmentByTag(fragmentTag) == null) if (!fragment!!.isAdded) {
            //This is the FIRST time to add.
            try {
                transaction?.add(R.id.frame, fragment, fragmentTag)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        //Hide current fragment
        val cf = currentFragment()
        if (cf != null) {
            transaction?.hide(cf)
        }
        //Show next fragment
        transaction?.show(fragment!!)
        transaction?.commitAllowingStateLoss()
    } // end of showFragment  

    private var footerView: View? = null

    private fun inflateFooter() {
        val footStub = findViewById<ViewStub>(R.id.footerStub)
        // A ViewStub can be inflated only once, because it leaves the hierarchy afterwards; a
        // second call would find null and throw, so this must run at most once.
        footerView = footStub!!.inflate()
        val cancelBtn = footerView?.findViewById<TextView>(R.id.cancelBtn)
        val serviceBtn = footerView?.findViewById<TextView>(R.id.serviceBtn)
        // Assigning the flags sets the paint flags to the underline flag alone.
        serviceBtn?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        cancelBtn?.setOnClickListener(View.OnClickListener { onFooterCancel(it) })
        serviceBtn?.setOnClickListener(View.OnClickListener { onServiceClick(it) })
    }

    fun onFooterCancel(v: View?) {
        finish()
    }

    fun onServiceClick(v: View?) {
        // Hands this activity to LoginManager's initAccount; nothing else happens here.
        LoginManager.getInstance().initAccount(this)
    }
}
