/*
 * Runs the first step of a password reset. The user enters a phone number in nameInput, requests a
 * code through the hint text, types the code into phoneInput and submits; a successful check
 * switches the host activity to the reset step. Each request picks one of two paths and records it
 * in codeType. "1" means a login code sent through the host and checked with loginByPin. "0" means
 * an SMS code from LoginManager checked with checkVerifyCode. A single RegisterStatus countdown is
 * shared by both send paths. It gates new requests through isReady and is cancelled when a
 * submission succeeds.
 */
package app.fragment

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.channel.CommonUtils
import app.channel.SessionManager
import app.config.AppConfig
import app.config.LoginManager
import app.config.ReportCallback
import app.network.ResponseCallback
import app.register.RegisterStatus
import app.ui.binding.HeaderFormBinding
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.SYJYAppMain
import com.dalrorel.mktapp.model.response.SYJYResponse
import com.dalrorel.mktapp.ui.activity.SYJYForgetPasswordActivity

/**
 * 忘记密码 Fragment（重置密码 - 第一步：输入手机号获取验证码）
 */
class ForgetPasswordFragment : BasePageFragment() {

    private val binding by lazy { HeaderFormBinding.inflate(layoutInflater) }

    /**
     * Created with the hint text view on the first successful send and reused afterwards. It stays
     * null until a send succeeds.
     */
    private var timer: RegisterStatus? = null
    /**
     * Path chosen by the last request. onLoginClicked reads it to pick the check call, and it is
     * passed on to showResetStep. It starts as "0", so submitting before any request uses
     * checkVerifyCode.
     */
    private var codeType = "0"

    override fun getLayoutId(): Int = R.layout.header_form

    override fun initViews() {}
    override fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The underlined hint text acts as the button that requests a code, and the submit button
        // checks the entered code.
        binding.rvPermissions.setOnClickListener { onResetClicked(it) }
        binding.btncancel.setOnClickListener { onLoginClicked(it) }
        underlineLink()
    }

    private fun onResetClicked(v: View?) {
        // Ignores the click while an existing countdown reports isReady as false.
        if (timer != null && !timer!!.isReady!!) {
            return
        }
        if (binding.cbaccount.text.toString().trim().isEmpty()) {
            callback?.showToast("手机不能为空")
            return
        }
        val phone = binding.cbaccount.text.toString().trim()
        if (phone.isNotEmpty()) {
            // A valid number has exactly eleven characters, starts with 1 and is numeric.
            if (phone.length != 11 || !phone.startsWith("1") || !CommonUtils.isNumeric(phone)) {
                callback?.showToast("请输入正确手机号")
                return
            }
        }
        // With caching disabled, the session is not consulted and the login-code path is used.
        if (!AppConfig.getInstance().isCacheEnabled) {
            codeType = "1"
            sendLoginCode()
            return
        }
        val sm = SessionManager.getInstance()
        if (sm == null || sm.isUserHasBlack || !sm.isUserAlreadyInBside) {
            codeType = "1"
            sendLoginCode()
            return
        }
        // Only an existing session that is not flagged by isUserHasBlack and has
        // isUserAlreadyInBside set reaches LoginManager.
        resetPasswordByCode()
    }

    private fun onLoginClicked(v: View?) {
        // Only the length is checked here, not the leading 1 or the numeric check made when
        // requesting a code.
        if (binding.cbaccount.text.toString().trim().length != 11) {
            callback?.showToast("电话长度不符")
            return
        }
        if (binding.cbpassword.text.toString().trim().isEmpty()) {
            callback?.showToast("Pin不能为空")
            return
        }
        // Path "1" goes through loginByPin on the host; any other value goes through
        // LoginManager.checkVerifyCode.
        if (codeType == "1") {
            submitPin()
        } else {
            verifyPinCode()
        }
    }

    private fun resetPasswordByCode() {
        val phone = binding.cbaccount.text.toString().trim()
        // The callbacks choose which code is sent and set codeType to match before sending, so a
        // later submit uses the right check.
        LoginManager.getInstance().verifyAndLogin(requireActivity(), phone, "reset", true, object : LoginManager.LoginCallback {
            override fun onFailure(code: String, msg: String) {
                codeType = "0"
                // For these two codes only the message is shown and no code is sent. Any other
                // error falls back to the SMS reset code.
                if ("10056" == code || "10057" == code) {
                    callback?.showToast(msg)
                } else {
                    sendResetCode()
                }
            }

            override fun onSuccess() {
                codeType = "1"
                sendLoginCode()
            }

            override fun onComplete() {
                codeType = "0"
                sendResetCode()
            }
        })
    }

    private fun verifyPinCode() {
        val phone = binding.cbaccount.text.toString().trim()
        val code = binding.cbpassword.text.toString().trim()
        LoginManager.getInstance().checkVerifyCode(requireActivity(), phone, code, object : ReportCallback<Any> {
            override fun onSuccess(data: Any?) {
                // Stops the countdown and restores the existing_user_login text in the hint.
                if (timer != null) {
                    timer!!.cancel()
                    binding.rvPermissions.setText(R.string.existing_user_login)
                }
                // The host is cast to SYJYForgetPasswordActivity. The phone, the check result as a
                // string and codeType move the flow to the reset step.
                val ac = callback as SYJYForgetPasswordActivity?
                ac?.showResetStep(phone, data.toString(), codeType)
            }

            override fun onFailure(errCode: String, msg: String) {
                callback?.showToast(msg)
            }
        })
    }

    private fun submitPin() {
        val phone = binding.cbaccount.text.toString().trim()
        val pin = binding.cbpassword.text.toString().trim()
        callback?.loginByPin(phone, pin, object : ResponseCallback {
            override fun onSuccess(response: SYJYResponse) {
                // Code 0 means success. Any other code shows the response message if there is one,
                // and the countdown keeps running.
                if (response.code == 0) {
                    if (timer != null) {
                        timer!!.cancel()
                        binding.rvPermissions.setText(getString(R.string.existing_user_login))
                    }
                    val ac = callback as SYJYForgetPasswordActivity?
                    ac?.showResetStep(phone, response.data!!, codeType)
                } else {
                    response.message?.let { callback?.showToast(it) }
                }
            }

            override fun onFailure(code: Int, msg: String) {
                callback?.showToast(msg)
            }
        })
    }

    private fun sendResetCode() {
        val phone = binding.cbaccount.text.toString().trim()
        LoginManager.getInstance().sendSmsCode(callback, phone, object : ReportCallback<Any> {
            override fun onSuccess(data: Any?) {
                callback?.showToast("验证码发送成功!")
                // The countdown is created once and restarted on every successful send.
                if (timer == null) timer = RegisterStatus(callback, binding.rvPermissions, 60000, 1000)
                timer!!.start()
            }

            override fun onFailure(errCode: String, msg: String) {
                callback?.showToast(msg)
            }
        })
    }

    private fun sendLoginCode() {
        val phone = binding.cbaccount.text.toString().trim()
        callback?.requestLoginCode(phone, 1, object : ResponseCallback {
            override fun onSuccess(response: SYJYResponse) {
                if (response.code == 0) {
                    // Same shared countdown as in sendResetCode, but this path shows no success
                    // toast.
                    if (timer == null) timer = RegisterStatus(callback, binding.rvPermissions, 60000, 1000)
                    timer?.start()
                } else {
                    response.message?.let { callback?.showToast(it) }
                }
            }

            override fun onFailure(code: Int, msg: String) {
                callback?.showToast(msg)
            }
        })
    }

    private fun underlineLink() {
        val text = SYJYAppMain.getAppString(R.string.syjy_reset_password_title_hint)
        val spannable = SpannableString(text)
        // Underlines the whole string, from index 0 to its length.
        spannable.setSpan(UnderlineSpan(), 0, text.length, 0)
        binding.rvPermissions.text = spannable
    }
}
