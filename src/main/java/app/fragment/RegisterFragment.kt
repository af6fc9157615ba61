/*
 * Runs a registration form in which the user enters a phone number, a password and a received
 * code, registers, and then logs in automatically. Tapping the get-code text checks the phone
 * number. When caching is on, no black flag is set and the user is on the B side, LoginManager
 * checks the number first. Otherwise a code is requested directly through the host callback.
 * Whichever path runs sets sendMode, which later decides how the register button registers. One
 * SendCodeTimer, created on the first successful send and reused after that, runs the countdown on
 * the get-code text and blocks resends until it finishes.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.ResponseCallback
import app.channel.CommonUtils
import app.channel.NavigationUtils
import app.channel.SessionManager
import app.config.AppConfig
import app.config.LoginManager
import app.config.ReportCallback
import app.ui.binding.FormItemBinding
import com.base.common.GTConfig
import com.libs.base.AppActivities
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.SYJYAppMain
import com.dalrorel.mktapp.model.response.SYJYResponse
import com.dalrorel.mktapp.ui.activity.SYJYLoginActivity
import v4.SendCodeTimer

class RegisterFragment : BasePageFragment() {

    /**
     * Inflated on first access in onCreateView, and every handler reads the form fields through
     * this same instance.
     */
    private val binding: FormItemBinding by lazy {
        FormItemBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until the first successful send, after which both send paths reuse it.
     * onRegisterClick reads isFinished to refuse a resend, and a successful registration or
     * onDestroyView cancels it.
     */
    private var countDownTimer: SendCodeTimer? = null
    /**
     * Set before each send by onRegisterClick and the requestSmsCode callbacks, then read by
     * onNextClick, so the registration path follows the last send path taken; a direct requestCode
     * leaves "1" and leads to registerWithPassword.
     */
    private var // 默认 "0"：验证码注册；"1"：密码注册
            sendMode = "0"

    /**
     * onPasswordToggle flips this and sets the eye icon and the input type together, so the two
     * stay in step.
     */
    private var passwordVisible = false

    override fun getLayoutId(): Int = R.layout.layout_login_register

    override fun initViews() {
    }

    override fun initData() {

    }

    /**
     * Returns the binding root instead of inflating the layout from getLayoutId here, so every
     * view lookup goes through binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 按钮点击
        binding.labelText.setOnClickListener { v: View -> onRegisterClick(v) }
        binding.uploadBtn.setOnClickListener { v: View -> onNextClick(v) }

        // 密码显示/隐藏
        binding.mediaIcon.setOnClickListener { v: View -> onPasswordToggle(v) }

        // 设置隐私协议文字可点击
        setupAgreementText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 释放倒计时资源
        countDownTimer?.cancel()
    }

    /**
     * 点击发送验证码
     */
    fun onRegisterClick(v: View) {
        // 倒计时未结束时不可重复发送
        val timer = countDownTimer
        // A running timer blocks the send, and with no timer yet the first send is always allowed.
        if (timer != null) {
            if (!timer.isFinished!!) return
        }

        val phone = binding.textNumber.text.toString().trim()
        // Checks run in order and stop at the first failure: exactly 11 characters after trimming,
        // then a leading 1 and CommonUtils.isNumeric. For example, an 11-character value starting
        // with 2 passes the length check and fails the second one.
        if (phone.length != 11) {
            callback?.showMessage("电话长度不符")
            return
        }
        if (!phone.startsWith("1") || !CommonUtils.isNumeric(phone)) {
            callback?.showMessage("请输入正确手机号")
            return
        }

        // 有缓存，无黑名单，且为B端用户时先校验手机号
        if (AppConfig.getInstance().isCacheEnabled &&
            SessionManager.getInstance()?.isUserHasBlack == false &&
            SessionManager.getInstance()?.isUserAlreadyInBside == true) {
            // All three conditions must hold before LoginManager checks the number, and a null
            // SessionManager fails them; otherwise the code goes out through requestCode in mode
            // "1".
            requestSmsCode()
            return
        }
        sendMode = "1" // 密码注册
        requestCode()
    }

    /**
     * 点击注册/下一步
     */
    fun onNextClick(v: View) {
        // 验证手机号
        val phone = binding.textNumber.text.toString().trim()
        // Only the length is checked here, unlike onRegisterClick. Each check shows a single
        // message and stops, and the password must be 6 to 16 characters after trimming.
        if (phone.length != 11) {
            callback?.showMessage("电话长度不符")
            return
        }

        // 验证密码
        val password = binding.textAnswer.text.toString().trim()
        if (password.length < 6 || password.length > 16) {
            callback?.showMessage("密码长度不符")
            return
        }
        if (!CommonUtils.isAlphanumeric(password)) {
            callback?.showMessage("密码不符合要求")
            return
        }

        // 验证验证码
        val verifyCode = binding.tipsText.text.toString().trim()
        if (verifyCode.length == 0) {
            callback?.showMessage("验证码不能为空")
            return
        }

        // 验证协议
        if (!binding.checkboxAnswer.isChecked) {
            callback?.showMessage("请同意隐私政策")
            return
        }

        // 验证通过，根据模式进行注册
        if ("1" == sendMode) {
            registerWithPassword()
        } else {
            registerWithVerifyCode()
        }
    }

    /**
     * 切换密码可见性
     */
    fun onPasswordToggle(v: View) {
        passwordVisible = !passwordVisible
        if (passwordVisible) {
            binding.mediaIcon.setImageResource(R.mipmap.vx_password_show)
            binding.textAnswer.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            binding.mediaIcon.setImageResource(R.mipmap.vx_password_close)
            binding.textAnswer.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    /**
     * 校验手机号，再决定发送验证码的方式
     */
    fun requestSmsCode() {
        // Every callback below sets sendMode before it sends anything, so that onNextClick later
        // registers along the matching path.
        val phone = binding.textNumber.text.toString().trim()

        // 校验电话号码
        LoginManager.getInstance().verifyAndLogin(callback, phone, "", false, object : LoginManager.LoginCallback {
            override fun onFailure(code: String, errorMsg: String) {
                sendMode = "0"
                // Failure codes 10056 and 10057 show the server message, send nothing and leave
                // sendMode at "0"; any other failure still falls back to an SMS code.
                if ("10056" != code && "10057" != code) {
                    sendSmsCode()
                } else {
                    callback?.showMessage(errorMsg)
                }
            }

            // Switches to mode "1" and asks the host for a code instead of LoginManager.
            override fun onSuccess() {
                sendMode = "1"
                requestCode()
            }

            override fun onComplete() {
                sendMode = "0"
                sendSmsCode()
            }
        })
    }

    /**
     * 验证码注册
     */
    fun registerWithVerifyCode() {
        val phone = binding.textNumber.text.toString().trim()
        val password = binding.textAnswer.text.toString().trim()
        val verifyCode = binding.tipsText.text.toString().trim()

        // Loading is shown before the call and hidden in both the success and failure branches.
        callback?.showLoading()

        LoginManager.getInstance().registerByPhone(requireActivity(), phone, password, verifyCode, object : ReportCallback<Any?> {
            override fun onSuccess(result: Any?) {
                callback?.hideLoading()
                // A null result becomes the string "null" through Kotlin's toString, which matches
                // neither GTConfig constant and so is passed on unchanged.
                val res = result.toString()

                // 释放发送验证码倒计时
                if (countDownTimer != null) {
                    countDownTimer?.cancel()
                    binding.labelText.text = getString(R.string.yjgt_register_resend_code)
                }

                // Either GTConfig value is replaced by "0", and any other result string becomes
                // the last argument to openUserInfo.
                if (GTConfig.WAITDEAL == res || GTConfig.SYSTEM_ERROR == res) {
                    // 待处理或系统错误时传 "0"，跳转用户信息页
                    NavigationUtils.openUserInfo(callback!!, phone, password, "0")
                } else {
                    // 进入用户信息页
                    NavigationUtils.openUserInfo(callback!!, phone, password, res)
                }
            }

            override fun onFailure(code: String, errorMsg: String) {
                callback?.hideLoading()
                callback?.showMessage(errorMsg)
            }
        })
    }

    /**
     * 密码注册
     */
    fun registerWithPassword() {
        val phone = binding.textNumber.text.toString().trim()
        val password = binding.textAnswer.text.toString().trim()
        val verifyCode = binding.tipsText.text.toString().trim()

        // No loading indicator is shown on this path. Response code 0 counts as success and leads
        // straight to loginAfterRegister with the same trimmed phone and password.
        callback?.registerAccount(phone, password, verifyCode, object : ResponseCallback {
            override fun onSuccess(response: SYJYResponse) {
                val code = response.code

                if (code == 0) {
                    // 释放发送验证码倒计时
                    if (countDownTimer != null) {
                        countDownTimer?.cancel()
                        binding.labelText.text = getString(R.string.yjgt_register_resend_code)
                    }

                    // 注册成功，自动登录
                    loginAfterRegister(phone, password)
                } else {
                    val message = response.message
                    // A null message shows nothing.
                    message?.let { callback?.showMessage(it) }
                }
            }

            override fun onFailure(code: Int, message: String) {
                callback?.showMessage(message)
            }
        })
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCode() {
        val phone = binding.textNumber.text.toString().trim()

        LoginManager.getInstance().sendRegisterCode(callback, phone, object : ReportCallback<Any?> {
            override fun onSuccess(result: Any?) {
                callback?.showMessage("验证码发送成功!")

                if (countDownTimer == null) {
                    // Built once with a 60000 ms total and a 1000 ms tick, which gives 60 ticks,
                    // and started again on every later success.
                    countDownTimer = SendCodeTimer(callback, binding.labelText, 60000L, 1000L)
                }
                countDownTimer!!.start()
            }

            override fun onFailure(code: String, errorMsg: String) {
                callback?.showMessage(errorMsg)
            }
        })
    }

    /**
     * 请求验证码
     */
    fun requestCode() {
        val phone = binding.textNumber.text.toString().trim()

        // The 0 argument is passed unchanged. Only response code 0 starts the countdown, and other
        // codes show the response message.
        callback?.requestVerifyCode(phone, 0, object : ResponseCallback {
            override fun onSuccess(response: SYJYResponse) {
                val code = response.code

                if (code == 0) {
                    callback?.showMessage("验证码发送成功！")

                    if (countDownTimer == null) {
                        countDownTimer = SendCodeTimer(callback,
                            binding.labelText, 60000L, 1000L)
                    }
                    countDownTimer?.start()
                } else {
                    val message = response.message
                    message?.let { callback?.showMessage(it) }
                }
            }

            override fun onFailure(code: Int, message: String) {
                callback?.showMessage(message)
            }
        })
    }

    /**
     * 注册后登录
     */
    fun loginAfterRegister(phone: String, password: String) {
        // 登录
        callback?.loginAccount(phone, password, RegisterLoginCallback(phone, password, this))
    }

    /**
     * 设置隐私协议文字可点击
     */
    fun setupAgreementText() {
        // 隐私政策
        val agreementStr = SYJYAppMain.getAppString(R.string.yjgt_register_check_box)
        val agreementSpannable = SpannableString(agreementStr)
        val agreementKey = SYJYAppMain.getAppString(R.string.syjy_company_info_title3)
        // indexOf with ignoreCase false finds the first exact match of the key, and the span
        // covers the whole key from there.
        val agreementIndex = agreementStr.indexOf(agreementKey, 0, false)
        agreementSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                callback?.let {
                    // Opens the privacy URL with the same title string used as the key, and "2" is
                    // passed unchanged.
                    NavigationUtils.openWeb(it, SYJYAppMain.getAppString(R.string.syjy_company_info_title3), SYJYAppMain.getAppString(R.string.login_privacy_url), "2")
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Replaces the default link look with btn_bg_color, an underline and no shadow. It
                // dereferences callback with !!, so the host must be attached whenever the text is
                // drawn.
                ds.color = callback!!.getResources().getColor(R.color.btn_bg_color)
                ds.isUnderlineText = true
                ds.clearShadowLayer()
            }
        }, agreementIndex, agreementIndex + agreementKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.questionText.text = agreementSpannable
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan's
        // onClick.
        binding.questionText.movementMethod = LinkMovementMethod.getInstance()

        // 已有账号？
        val loginStr = SYJYAppMain.getAppString(R.string.yjgt_my_register_to_login)
        val loginSpannable = SpannableString(loginStr)
        val loginKey = SYJYAppMain.getAppString(R.string.yjgt_my_login)
        // Same lookup as above; this span covers the whole login key.
        val loginIndex = loginStr.indexOf(loginKey, 0, false)
        loginSpannable.setSpan(object : ClickableSpan() {
            // Casts the host to SYJYLoginActivity and switches it to page 0.
            override fun onClick(view: View) {
                (callback as SYJYLoginActivity).setInitPage(0)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = callback!!.getResources().getColor(R.color.btn_bg_color)
                ds.isUnderlineText = true
                ds.clearShadowLayer()
            }
        }, loginIndex, loginIndex + loginKey.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.uploadText.text = loginSpannable
        binding.uploadText.movementMethod = LinkMovementMethod.getInstance()

        // 获取验证码
        val codeStr = SYJYAppMain.getAppString(R.string.yjgt_register_get_code)
        val codeSpannable = SpannableString(codeStr)
        // Adds only an underline and no click span; taps are handled by the tvGetCode listener set
        // in onViewCreated.
        codeSpannable.setSpan(UnderlineSpan(), 0, codeStr.length, 0)
        binding.labelText.text = codeSpannable
    }

    /**
     * 注册后自动登录回调
     */
    class RegisterLoginCallback(
        private val mobile: String,
        private val password: String,
        private val fragment: RegisterFragment
    ) : ResponseCallback {

        /**
         * Keeps the fragment to reach its callback after login, and keeps the phone and password
         * to save them in SessionManager on success.
         */
        override fun onSuccess(response: SYJYResponse) {
            val code = response.code

            if (code == 0) {
                // 登录成功
                SessionManager.getInstance()?.saveLogin(mobile, password, true, "1")

                // 根据来源页面返回结果
                val activity = fragment.callback as SYJYLoginActivity
                val intent = Intent()
                // fromPage picks the result code: the four named pages map to 1 to 4 and anything
                // else to 0, so "CALENDAR_PAGE" finishes with result 3 and an empty Intent.
                // "mainHome" instead opens the main screen, finishes all activities through
                // AppActivities and returns before setResult.
                val result = when (activity.getFromPage()) {
                    "HOME_PAGE" -> 1
                    "MANAGE_PAGE" -> 2
                    "CALENDAR_PAGE" -> 3
                    "MY_PAGE" -> 4
                    "mainHome" -> {
                        // 进入Home
                        fragment.context?.let { NavigationUtils.openMain(it) }
                        AppActivities.getSingleton().finishAllActivities()
                        return
                    }
                    else -> 0
                }
                activity.setResult(result, intent)
                activity.finish()
            } else {
                // A non-zero code shows the response message, and the activity stays open.
                response.message?.let { fragment.callback?.showMessage(it) }
            }
        }

        override fun onFailure(code: Int, message: String) {
            fragment.callback?.showMessage(message)
        }
    }
}
