/*
 * Presents privacy terms that the user must agree to or decline, with two phrases in the message
 * turned into links that open web pages. The create helper stores the optional ConfirmCallback and
 * builds the message, which bindPolicyText searches for the policy and agreement titles from app
 * strings and wraps in clickable spans. Agree reports onConfirm and disagree reports onCancel,
 * each after dismissing. Back presses and outside touches are ignored, so the user must press one
 * of the two buttons.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.channel.NavigationUtils
import app.ui.binding.PrivacyDialogBinding
import app.listener.ConfirmCallback
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.SYJYAppMain

class PrivacyDialog(activity: Activity) : Dialog(activity) {

    companion object {
        fun create(activity: Activity, message: String, callback: ConfirmCallback?): PrivacyDialog {
            val messageDialog = PrivacyDialog(activity)
            if (callback != null) {
                messageDialog.setCallback(callback)
            }
            messageDialog.setMessage(activity, message)
            return messageDialog
        }
    }

    private val binding: PrivacyDialogBinding by lazy {
        PrivacyDialogBinding.inflate(layoutInflater)
    }

    private var callback: ConfirmCallback? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both turned off, the user can leave only through the agree or disagree button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.agreeButton.setOnClickListener {
            onAgreeClick(it)
        }
        binding.disagreeButton.setOnClickListener {
            onDisagreeClick(it)
        }
    }

    fun onAgreeClick(view: View) {
        dismiss()
        callback?.onConfirm()
    }

    fun onDisagreeClick(view: View) {
        dismiss()
        callback?.onCancel()
    }

    fun setCallback(callback: ConfirmCallback) {
        this.callback = callback
    }

    fun setMessage(activity: Activity, info: String) {
        bindPolicyText(activity, binding, info)
    }

    class PolicyLinkSpan(private val activity: Activity, private val dialog: PrivacyDialog) : ClickableSpan() {

        /**
         * 点击打开隐私政策页面
         */
        override fun onClick(widget: View) {
            // The page title is the same app string that bindPolicyText searched for in the
            // message.
            val policyTitle = SYJYAppMain.getAppString(R.string.PrivacyPolicyToHyper)
            val policyUrl = SYJYAppMain.getAppString(R.string.privacy_policy_url)
            NavigationUtils.openWeb(activity, policyTitle, policyUrl, "3")
            // A transparent highlight removes the press tint that LinkMovementMethod would
            // otherwise draw over the tapped link.
            if (widget is TextView) {
                widget.highlightColor = ContextCompat.getColor(dialog.context, R.color.transparent) /*设置点击后的颜色为透明*/
            }
        }

        /**
         * 设置链接文字样式
         */
        override fun updateDrawState(ds: TextPaint) {
            // Runs whenever the span is drawn: the link is green, underlined and without shadow,
            // replacing the default link colour.
            ds.color = ContextCompat.getColor(dialog.context, R.color.yjGreen) /*设置字体颜色*/
            ds.isUnderlineText = true /*设置有下划线*/
            ds.clearShadowLayer()
        }
    }

    /**
     * Works like PolicyLinkSpan and differs only in the title and URL strings it reads.
     */
    class AgreementLinkSpan(private val activity: Activity, private val dialog: PrivacyDialog) : ClickableSpan() {

        /**
         * 点击打开用户协议页面
         */
        override fun onClick(widget: View) {
            val agreementTitle = SYJYAppMain.getAppString(R.string.UserAgreementToHyper)
            val agreementUrl = SYJYAppMain.getAppString(R.string.privacy_user_agreement_url)
            NavigationUtils.openWeb(activity, agreementTitle, agreementUrl, "3")
            if (widget is TextView) {
                widget.highlightColor = ContextCompat.getColor(dialog.context, R.color.transparent) /*设置点击后的颜色为透明*/
            }
        }

        /**
         * 设置链接文字样式
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(dialog.context, R.color.yjGreen) /*设置字体颜色*/
            ds.isUnderlineText = true /*设置有下划线*/
            ds.clearShadowLayer()
        }
    }

    private fun bindPolicyText(activity: Activity, binding: PrivacyDialogBinding, text: String) {
        val policyToHyper = SYJYAppMain.getAppString(R.string.PrivacyPolicyToHyper)
        val agreementToHyper = SYJYAppMain.getAppString(R.string.UserAgreementToHyper)
        // The spannable wrapper holds the spans, and the message string passed in stays a plain
        // String.
        val ss = SpannableString(text)
        // 隐私协议
        val policyIndex = text.indexOf(policyToHyper)
        // 用户协议
        val agreementIndex = text.indexOf(agreementToHyper)

        // If either phrase is missing, the method shows the message as plain text and returns,
        // so no links exist.
        if (policyIndex == -1 || agreementIndex == -1) {
            binding.contentText.text = text
            return
        }

        // Each span starts at the first occurrence of its phrase and covers the whole phrase.
        ss.setSpan(PolicyLinkSpan(activity, this), policyIndex, policyIndex + policyToHyper.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(AgreementLinkSpan(activity, this), agreementIndex, agreementIndex + agreementToHyper.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.contentText.text = ss /*设置内容*/
        // Without LinkMovementMethod the TextView would draw the spans but never pass taps to
        // their onClick.
        binding.contentText.movementMethod = LinkMovementMethod.getInstance() /*开始响应点击事件*/
    }
}
