/*
 * Shows the account page: a menu list, plus a header that switches between a logged-in view
 * (masked phone number and a logout button) and a logged-out view with clickable policy links.
 * HomeMenuViewModel supplies both the items and the login flag as LiveData, which are observed
 * from onViewCreated and re-rendered on every emission. On each resume the flag is read from
 * SessionManager and pushed into the ViewModel, and the observer then calls updateLoginState.
 * Logout clears the session and pushes false the same way, so both paths redraw the header through
 * that one observer.
 */
package app.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HomeItemAdapter
import app.channel.NavigationUtils
import app.channel.CommonUtils as SYJYCommonUtil
import app.channel.SessionManager
import app.ui.binding.MyPageBinding
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.SYJYAppMain
import com.dalrorel.mktapp.model.home.HomeItem
import viewmodel.HomeMenuViewModel

class MyPageFragment : BasePageFragment() {
    var adapter: HomeItemAdapter? = null

    // 绑定视图
    private val binding by lazy {
        // The lazy delegate inflates once per fragment instance, so the same root view is returned
        // if onCreateView runs again.
        MyPageBinding.inflate(layoutInflater)
    }
    // ViewModel 实例
    private val viewModel: HomeMenuViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置列表布局
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Both observers are bound to viewLifecycleOwner, so they deliver only while the view
        // exists.
        viewModel.homeItems.observe(viewLifecycleOwner) { items ->
            updateItems(items)
        }
        viewModel.loginStatus.observe(viewLifecycleOwner) {
            updateLoginState(it)
        }
        binding.logoutButton.setOnClickListener(::onLogoutClick)
    }

    override fun onResume() {
        super.onResume()
        refreshLoginState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.homeItems.removeObservers(viewLifecycleOwner)
        viewModel.loginStatus.removeObservers(viewLifecycleOwner)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_page
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    private fun updateItems(items: List<HomeItem>?) {
        // The cast needs a non-null list that is really a MutableList. Each emission gets a fresh
        // adapter rather than an update to the old one.
        adapter = HomeItemAdapter(items as MutableList<HomeItem>)
        binding.recyclerView.adapter = adapter
    }

    private fun updateLoginState(loggedIn: Boolean) {
        if (loggedIn) {
            binding.statusText.text = getString(R.string.my_user)
            // The stored "LOGIN_NAME" value is masked before display; with no session or no stored
            // value, null is passed into the format string.
            val phone = SessionManager.getInstance()?.getString("LOGIN_NAME")
            val phoneMask = phone?.let { SYJYCommonUtil.maskPhone(it) }
            binding.policyText.text = getString(R.string.phone_login_message, phoneMask)
            binding.avatarImage.setImageResource(R.drawable.cirlce_login_avatar)
            binding.logoutButton.visibility = View.VISIBLE
        } else {
            binding.statusText.text = getString(R.string.my_un_login)
            binding.policyText.text = getString(R.string.policy_and_agreement)
            binding.avatarImage.setImageResource(R.drawable.cirlce_un_login_avatar)
            // setupPolicyLinks replaces the plain text set just above with a spannable copy that
            // carries the links, so the links exist only in the logged-out state.
            setupPolicyLinks()
            binding.logoutButton.visibility = View.GONE
        }
    }

    private fun onLogoutClick(view: View) {
        val sessionManager = SessionManager.getInstance()
        sessionManager?.clear()
        // The header is not changed here directly; the loginStatus observer switches it to the
        // logged-out view.
        viewModel.setLoginStatus(false)
    }

    private fun setupPolicyLinks() {
        val appString = SYJYAppMain.getAppString(R.string.read_and_agree)
        val policyToHyper = SYJYAppMain.getAppString(R.string.user_protocol)
        val agreementToHyper = SYJYAppMain.getAppString(R.string.privacy_policy)

        val spannableString = SpannableString(appString)
        // Each link starts at the first occurrence of its phrase in the full sentence; if the
        // sentence is null, the start is 0.
        val policyStart = appString?.indexOf(policyToHyper) ?: 0
        val agreementStart = appString?.indexOf(agreementToHyper) ?: 0

        // 设置第一处链接
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                NavigationUtils.openLogin(callback!!, 0, "MY_PAGE")
                if (widget is TextView) {
                    widget.highlightColor = ContextCompat.getColor(callback!!, R.color.transparent)
                }
            }

            // Link text is drawn in colorPageHome, underlined and without a shadow.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(callback!!, R.color.colorPageHome)
                ds.isUnderlineText = true
                ds.clearShadowLayer()
            }
        }, policyStart, policyStart + policyToHyper.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        // 设置第二处链接
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // This link matches the first except that it passes 1 instead of 0.
                NavigationUtils.openLogin(callback!!, 1, "MY_PAGE")
                if (view is TextView) {
                    view.highlightColor = ContextCompat.getColor(callback!!, R.color.transparent)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(callback!!, R.color.colorPageHome)
                ds.isUnderlineText = true
                ds.clearShadowLayer()
            }
        }, agreementStart, agreementStart + agreementToHyper.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 配置 TextView
        binding.policyText.text = spannableString
        // Without LinkMovementMethod, the TextView does not deliver taps to ClickableSpan.
        binding.policyText.movementMethod = LinkMovementMethod.getInstance()
    }

    fun refreshLoginState() {
        val sessionManager = SessionManager.getInstance()
        sessionManager?.let {
            viewModel.setLoginStatus(it.isLoggedIn)
        }
        // This page shows the bottom bar, while the calendar and company pages hide it.
        callback?.setBottomBarVisible(true)
    }

}
