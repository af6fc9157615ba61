/*
 * Main screen. A menu list switches among four fragments: home, a PlanListFragment for "manage", a
 * PlanFragment for "calendar" and a MyPageFragment for "report". Each fragment is created on first
 * use and then reused. Manage and calendar open the login screen instead when SessionManager
 * reports no login. currentTab records the last tab actually shown, so a login result can restore
 * the menu selection. Back pops the fragment back stack if it has entries, and otherwise asks
 * before closing the app.
 */
package com.dalrorel.mktapp.ui.activity

import adapter.MenuAdapter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import base.BaseActivity
import app.listener.ConfirmCallback
import com.dalrorel.mktapp.R
import app.config.AppInfoReporter
import databinding.ActivityMainBinding
import app.fragment.HomeFragment
import app.fragment.MyPageFragment
import app.fragment.PlanFragment
import app.fragment.PlanListFragment
import recycler.ListAdapter2
import app.channel.NavigationUtils
import app.channel.SessionManager

class SYJYMainActivity : BaseActivity() {
    val binding by lazy {
        ActivityMainBinding.inflate(
            layoutInflater
        )
    }

    override fun getLayoutView(): Int {
        return R.layout.activity_main
    }

    override fun initLayoutView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding!!.root)
        setupMenu()
        showHome()
        // Runs on every creation of this activity, after the menu and home page are in place.
        AppInfoReporter.reportAppInfo(this)
    }

    override fun initViewData() {}
    private var menuAdapter: MenuAdapter? = null
    /**
     * Changes only when a fragment is really shown, so a tab that redirects to login leaves it
     * unchanged.
     */
    private var currentTab = 0
    private fun setupMenu() {
        menuAdapter = MenuAdapter(this)
        binding?.menuRecycler?.setAdapter(menuAdapter)
        menuAdapter?.setOnItemClickListener { adapter, view, position ->
            onMenuItemClick(
                adapter,
                view,
                position
            )
        }
    }

    fun onMenuItemClick(adapter: ListAdapter2, view: View?, position: Int) {
        // A position outside 0..3 shows nothing, but it still becomes the selected index below.
        when (position) {
            0 -> showHome()
            1 -> showManage()
            2 -> showCalendar()
            3 -> showReport()
        }
        // The clicked position is highlighted even when login is required. Example: on home
        // (currentTab 0), clicking position 2 while logged out highlights 2 and opens login; a
        // cancelled result sets selectedIndex back to 0.
        menuAdapter?.selectedIndex = position
        menuAdapter?.notifyDataSetChanged()
    }

    private var homeFragment: HomeFragment? = null

    fun showManage(pageType: String = "") {
        if (SessionManager.getInstance()?.isLoggedIn == true) {
            currentTab = 1
            if (manageFragment == null) manageFragment = PlanListFragment()
            // An empty pageType keeps whatever arguments the reused fragment already had.
            if (pageType.length > 0) {
                var bundle = Bundle()
                bundle.putString("KEY_DATA_VALUE", pageType)
                manageFragment?.arguments = bundle
            }
            switchFragment(manageFragment, false)
        } else {
            NavigationUtils.openLogin(this, 0, "MANAGE_PAGE")
        }
    }

    private var calendarFragment: PlanFragment? = null
    private var reportFragment: MyPageFragment? = null
    private var manageFragment: PlanListFragment? = null
    fun showHome() {
        currentTab = 0
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        switchFragment(homeFragment, false)
    }

    fun showReport() {
        currentTab = 3
        if (reportFragment == null) reportFragment = MyPageFragment()
        switchFragment(reportFragment, false)
    }

    fun showCalendar(pageType: String = "") {
        if (SessionManager.getInstance()?.isLoggedIn == true) {
            currentTab = 2
            // Arguments are set only when the fragment is first created, so a pageType passed on
            // later calls has no effect.
            if (calendarFragment == null) {
                calendarFragment = PlanFragment()
                var bundle = Bundle()
                bundle.putString("KEY_DATA_VALUE", pageType)
                calendarFragment?.setArguments(bundle)
            }
            switchFragment(calendarFragment, false)
        } else {
            NavigationUtils.openLogin(this, 0, "CALENDAR_PAGE")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes 1 to 3 switch to home, manage or calendar, each with an empty pageType.
        // Code 4 only refreshes the report page's login state, and it does nothing if that page
        // was never created.
        if (requestCode == 1005) {
            when (resultCode) {
                RESULT_CANCELED -> menuAdapter?.selectedIndex = currentTab
                1 -> showHome()
                2 -> showManage()
                3 -> showCalendar()
                4 -> reportFragment?.refreshLoginState()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Requires fragmentsManager to be set; a null value throws here.
            val count = fragmentsManager?.backStackEntryCount!!
            if (count > 0) {
                popBackStack()
                // The pop has already happened; returning false only reports the key as not
                // consumed.
                return false
            }
            showConfirm(getString(R.string.yjgt_main_exit_hint), object : ConfirmCallback {
                override fun onConfirm() {
                    // Stored credentials are cleared before finishAffinity closes this task's
                    // activities.
                    SessionManager.getInstance()?.lG_PASS = ""
                    SessionManager.getInstance()?.lG_NAME = ""
                    finishAffinity()
                }

                override fun onCancel() {

                }
            })
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
