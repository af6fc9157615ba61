/*
 * Runs the login screen: it checks the phone and password input, then signs in through one of two
 * paths and stores the session through SessionManager. When AppConfig caching is on and the
 * session flags allow it, LoginManager.verifyAndLogin runs first. It then either leads to
 * submitLogin or falls back to loginWithPassword. submitLogin sends the credentials through
 * mCallback.requestLogin, and LoginResponseCallback saves the session and finishes the host
 * activity with a result code chosen from the page it was opened from. The same file also sets up
 * the remember-password switch, the password visibility toggle, and the clickable register and
 * forgot-password texts.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import app.channel.CommonUtils
import app.channel.NavigationUtils
import app.channel.SessionManager
import app.config.AppConfig
import app.config.LoginManager
import app.config.ReportCallback
import app.ui.binding.LoginBinding
import com.libs.base.AppActivities
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.SYJYAppMain
import com.dalrorel.mktapp.model.response.SYJYResponse
import com.dalrorel.mktapp.ui.activity.SYJYLoginActivity
import app.network.ResponseCallback

// 登录Fragment类
class LoginFragment : BasePageFragment() {
    /**
     * The binding is created lazily on first use, which is in onCreateView, so listeners wired in
     * onViewCreated reach the same views.
     */
    private val binding by lazy { LoginBinding.inflate(layoutInflater) }
    // 登录状态
    private var loginStatus = "0"
    // 密码是否可见
    private var passwordVisible = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置登录按钮点击事件
        binding.btnLogin.setOnClickListener(this::onLoginClick)
        // 设置密码可见性切换按钮点击事件
        binding.ivEye.setOnClickListener(this::togglePasswordVisibility)
        // 设置记住密码复选框状态改变事件
        binding.cbRemember.setOnCheckedChangeListener(this::onRememberChanged)

        // 从会话管理器中获取保存的登录信息
        binding.etPhone.setText(SessionManager.getInstance()?.getStringOrDefault("LOGIN_NAME", ""))
        // The saved name and password are read from the LOGIN_NAME and LOGIN_PASS keys, with an
        // empty string as the default.
        binding.etPassword.setText(SessionManager.getInstance()?.getStringOrDefault("LOGIN_PASS", ""))

        // 设置忘记密码点击事件
        binding.tvForgetPassword.setOnClickListener(this::openAgreement)
        // setupRegisterLinks also replaces the text of tvForgetPassword, which got its click
        // listener just above.
        setupRegisterLinks()
    }

    // 初始化View
    override fun initViews() {
    }

    // 初始化数据
    override fun initData() {
    }

    // 获取布局ID
    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }


    // 登录按钮点击处理函数
    private fun onLoginClick(view: View) {
        val phone = binding.etPhone.text.toString().trim()
        // The trimmed phone must be exactly 11 characters, so a 10-character entry stops here with
        // a toast.
        if (phone.length != 11) {
            mCallback?.showToast("\u7535\u8bdd\u957f\u5ea6\u4e0d\u7b26")
            return
        }
        val pwd = binding.etPassword.text.toString().trim()
        // The length bounds are inclusive: 6 and 16 characters pass, while 5 or 17 are rejected.
        if (pwd.length < 6 || pwd.length > 16) {
            mCallback?.showToast("\u5bc6\u7801\u957f\u5ea6\u4e0d\u7b26")
            return
        }
        if (!CommonUtils.isAlphanumeric(pwd)) {
            mCallback?.showToast("\u5bc6\u7801\u4e0d\u7b26\u5408\u8981\u6c42")
            return
        }

        // 判断是否启用了缓存
        if (AppConfig.instance.isCacheEnabled) {
            // Both flags are compared with literals, so a null SessionManager makes the condition
            // false and login goes straight to submitLogin.
            if (SessionManager.getInstance()?.isUserHasBlack == false
                    && SessionManager.getInstance()?.isUserAlreadyInBside == true) {
                // 开始手机登录
                startPhoneLogin()
                return
            }
        }
        // 提交登录表单
        submitLogin()

    }

    // 切换密码可见性
    private fun togglePasswordVisibility(view: View) {
        // 切换密码可见性状态
        passwordVisible = !passwordVisible
        // 根据密码可见性状态更新图标和输入内容
        if (passwordVisible) {
            // 密码可见，设置眼睛开放图标
            binding.ivEye.setImageResource(R.drawable.ic_open_eyes)
            // 设置输入内容为可见文本
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
        } else {
            // 密码不可见，设置眼睛关闭图标
            binding.ivEye.setImageResource(R.drawable.ic_close_eyes)
            // 设置输入内容为隐藏文本
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        }
    }

    // 启动手机号码登录
    private fun startPhoneLogin() {
        var loginname = binding.etPhone.text.toString().trim()
        // The phone is read again from the field here, not passed in from onLoginClick.
        LoginManager.instance.verifyAndLogin(requireActivity(), loginname, "login", true, object : LoginManager.LoginCallback {
            override fun onFailure(code: String, errMsg: String) {
                loginStatus = "0"
                // Only codes 10056 and 10057 stop with the error message; any other failure falls
                // back to password login.
                if ("10056".equals(code) || "10057".equals(code)) {
                    mCallback?.showToast(errMsg)
                } else {
                    loginWithPassword()
                }
            }

            // On success the flow continues into the regular form submission, so verifyAndLogin
            // does not finish the login by itself.
            override fun onSuccess() {
                loginStatus = "1"
                submitLogin()
            }

            // onComplete also starts password login, independently of the onSuccess and onFailure
            // branches.
            override fun onComplete() {
                loginStatus = "0"
                loginWithPassword()
            }
        })
    }

    // 处理表单提交逻辑
    private fun submitLogin() {
        // Both fields are read again at submit time, so text edited after validation is what gets
        // sent.
        val loginname = binding.etPhone.text.toString().trim()
        val loginPass = binding.etPassword.text.toString().trim()

        // 执行登录逻辑
        mCallback?.requestLogin(loginname, loginPass, LoginResponseCallback(loginname, loginPass, this))
    }

    // 密码登录方式
    private fun loginWithPassword() {
        // The values are read the same way as in submitLogin, trimmed from the current field text.
        val loginname = binding.etPhone.text.toString().trim()
        val loginPass = binding.etPassword.text.toString().trim()

        // 显示加载进度条
        mCallback?.showLoading()

        // 通过登录管理器进行手机号码登录
        LoginManager.instance.loginByPhone(requireActivity(), loginname, loginPass, object : ReportCallback<Any> {
            // This path saves the session with "0" instead of "1" and does not close the activity,
            // unlike LoginResponseCallback.
            override fun onSuccess(data: Any?) {
                // 隐藏加载进度条
                mCallback?.hideLoading()
                // 保存登录信息
                SessionManager.getInstance()?.saveLogin(loginname, loginPass, binding.cbRemember.isChecked, "0")
            }

            // The loading indicator is hidden on both outcomes, so each showLoading is matched by
            // a hideLoading.
            override fun onFailure(errorCode: String, errorMsg: String) {
                // 隐藏加载进度条
                mCallback?.hideLoading()
                // 显示登录失败的错误信息
                mCallback?.showToast(errorMsg)
            }
        })
    }

    // 处理“记住密码”状态改变的逻辑
    private fun onRememberChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The flag is written on every change of the box, separately from the remember value
        // passed to saveLogin.
        SessionManager.getInstance()?.putBoolean("REMEMBER_PASS", isChecked)
    }

    // 处理忘记密码点击的逻辑
    private fun openAgreement(view: View) {
        // Nothing opens if mCallback is null.
        mCallback?.let { NavigationUtils.openForgetPassword(it) }
    }

    // 设置注册链接
    private fun setupRegisterLinks() {
        // The register keyword must occur inside this text; if indexOf returns -1, setSpan gets a
        // negative start and throws.
        val registerTips = SYJYAppMain.getAppString(R.string.yjgt_my_login_to_register)
        // 创建一个可点击的跨度对象，用于设置文本的点击事件
        val ss = SpannableString(registerTips)
        // 定义点击后的下划线及颜色
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // 切换到注册页面
                (mCallback as SYJYLoginActivity).setInitPage(1)
            }
            override fun updateDrawState(ds: TextPaint) {
                // mCallback must be non-null when the span is drawn, or !! throws.
                ds.setColor(mCallback!!.getResources().getColor(R.color.blue500))
                ds.setUnderlineText(true)//下划线
                ds.clearShadowLayer();//阴影无效
            }
        }
        //设置点击事件，直接返回选中,立即注册
        val registerKey = SYJYAppMain.getAppString(R.string.yjgt_my_register)
        // Example: for a 12-character tip whose keyword of length 4 starts at index 8, the
        // clickable range is 8 to 12.
        val start = registerTips.indexOf(registerKey)
        val end = start + registerKey.length
        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvRegister.setText(ss)
        // LinkMovementMethod is what makes the ClickableSpan receive taps in the TextView.
        binding.tvRegister.setMovementMethod(LinkMovementMethod.getInstance())

        // 忘记密码链接
        val forgetTips = SYJYAppMain.getAppString(R.string.forgetPasswordTips)
        val spannableString = SpannableString(forgetTips)
        // 创建并应用下划线样式到文本
        val underlineSpan = UnderlineSpan()
        // The span covers the whole string with flags 0, so the entire forgot-password text is
        // underlined.
        spannableString.setSpan(underlineSpan, 0, forgetTips.length, 0)

        // 将样式化的文本设置给TextView
        binding.tvForgetPassword.setText(spannableString)
    }

    // 登录响应回调
    class LoginResponseCallback(
        private var loginname: String,
        private val loginPass: String,
        private val loginFragment: LoginFragment
    ) : ResponseCallback {
        /**
         * The callback holds the fragment, so it reads the current remember checkbox state when
         * the response arrives.
         */
        override fun onResponse(response: SYJYResponse) {
            // 判断返回状态码是否为0
            if ("0" == response.code.toString()) {
                // 保存登录信息到会话管理器
                SessionManager.getInstance()?.saveLogin(loginname, loginPass, loginFragment.binding.cbRemember.isChecked, "1")

                // If the fragment is detached, activity is null, encode becomes 0 and the
                // setResult and finish calls are skipped.
                val syjyLoginActivity = loginFragment.activity as SYJYLoginActivity?
                val intent = Intent()
                val encode: Int
                // 根据页面类型设置返回结果编码
                when (syjyLoginActivity?.getFromPage()) {
                    // Any page name not listed maps to 0; for example "CALENDAR_PAGE" gives 3 and
                    // "mainHome" gives 5.
                    null -> encode = 0
                    "HOME_PAGE" -> encode = 1
                    "MANAGE_PAGE" -> encode = 2
                    "CALENDAR_PAGE" -> encode = 3
                    "MY_PAGE" -> encode = 4
                    "mainHome" -> encode = 5
                    else -> encode = 0
                }
                // 根据页面类型进行不同的跳转或结束操作
                if (encode == 5) {
                    // 跳转到主页面并关闭所有Activity
                    loginFragment.context?.let { NavigationUtils.openMain(it) }
                    // Only the "mainHome" case opens the main screen and finishes every tracked
                    // activity.
                    AppActivities.getSingleton().finishAllActivities()
                } else {
                    // 设置返回结果并结束当前Activity
                    syjyLoginActivity?.setResult(encode, intent)
                    // The empty Intent carries no extras; the caller tells the pages apart only by
                    // the result code.
                    syjyLoginActivity?.finish()
                }
            } else {
                // 显示登录失败消息
                response.message?.let { loginFragment.mCallback?.showToast(it) }
            }
        }

        /**
         * Transport errors only show the message; the session is left unchanged.
         */
        override fun onError(errorCode: Int, message: String) {
            // 显示错误消息
            loginFragment.mCallback?.showToast(message)
        }
    }
}
