/*
 * Form for entering and confirming a new password, each field with a button that shows or hides
 * its text. onViewCreated wires the buttons and reads mobile, dataValue and appPackage from the
 * arguments. On submit the two inputs must be non-empty, equal and alphanumeric. The request then
 * goes either to the host activity's resetPassword or to LoginManager, chosen by appPackage, and
 * on success a confirm dialog closes the activity.
 */
package app.fragment

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.channel.CommonUtils
import app.config.LoginManager
import app.config.ReportCallback
import app.listener.ConfirmCallback
import app.network.ResponseCallback
import app.ui.binding.ToolbarFormBinding
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.response.SYJYResponse

class ResetPasswordFragment() : BasePageFragment(){
    private var passwordVisible = false
    private var confirmVisible = false
    /**
     * Lazily inflated and returned by onCreateView, so the base class's getLayoutId layout is
     * never inflated for this fragment.
     */
    private val binding : ToolbarFormBinding by lazy { ToolbarFormBinding.inflate(layoutInflater) }
    @JvmName("formBinding") private fun getBinding() : ToolbarFormBinding {
        return binding
    }
    override fun getLayoutId(): Int {
        return R.layout.toolbar_form
    }

    override fun initViews() {

    }

    private var mobile : String = ""
    private var dataValue : String = ""
    /**
     * These fields stay empty strings until onViewCreated fills them from the arguments.
     */
    private var appPackage : String = ""

    override fun initData() {

    }

    /**
     * Overriding without calling the base means initViews and initData are not called from here.
     */
    override fun onCreateView( inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?{
        return getBinding().root
    }

    private fun togglePasswordVisible(view : View){
        passwordVisible = !passwordVisible
        if(passwordVisible){
            getBinding().actoinToggle.setImageResource(R.drawable.user_password_toggle_hide)
            // Adding the text class and variation flags gives the same value as or-ing them,
            // because their bits don't overlap.
            getBinding().searchInput.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }else{
            getBinding().actoinToggle.setImageResource(R.drawable.user_password_toggle_show)
            getBinding().searchInput.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    private fun toggleConfirmVisible(view : View){
        confirmVisible = !confirmVisible
        if(confirmVisible){
            getBinding().searchMedia.setImageResource(R.drawable.user_password_toggle_hide)
            getBinding().searchText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }else{
            getBinding().searchMedia.setImageResource(R.drawable.user_password_toggle_show)
            getBinding().searchText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    private fun onSubmitClick(view: View) {
        val password1 = getBinding().searchInput.text.toString().trim()
        val password2 = getBinding().searchText.text.toString().trim()
        // Checks run in order (both filled, equal, alphanumeric), and each failure shows its own
        // message and stops before any request.
        if(password1.length==0||password2.length==0){
            getCallback()?.showMessage("两个密码都需要填写")
            return
        }
        if(password1!=password2){
            getCallback()?.showMessage("两个密码不一致")
            return
        }

        val isAlphanumeric: Boolean = CommonUtils.isAlphanumeric(password1)
        if(!isAlphanumeric){
            getCallback()?.showMessage("密码不合规范")
            return
        }

        // The value "1" takes the activity's resetPassword path; any other value uses
        // LoginManager.
        if(appPackage == "1"){
            submitPasswordReset()
        }else{
            submitPasswordSetup()
        }
    }

    private fun submitPasswordSetup() {
        // The input is re-read and trimmed here, so spaces around the entered password are never
        // sent.
        val text = getBinding().searchInput.text.toString().trim()

        LoginManager.getInstance().resetPassword(requireActivity(), mobile, text, dataValue, object : ReportCallback<Any> {
            override fun onSuccess(data: Any?) {
                showResetSuccess()
            }

            override fun onFailure(code: String, message: String) {
                getCallback()?.showMessage(message)
            }
        })
    }

    private fun submitPasswordReset() {
        val text = getBinding().searchInput.text.toString().trim()

        val resetCallback = object : ResponseCallback {
            override fun onSuccess(result: SYJYResponse) {
                // The request counts as successful only when it reports code 0; any other code
                // shows the server message, or nothing when that message is null.
                if (result.code == 0) {
                    showResetSuccess()
                } else {
                    result.message?.let {
                        getCallback()?.showMessage(it)
                    }
                }
            }

            override fun onFailure(code: Int, message: String) {
                getCallback()?.showMessage(message)
            }
        }
        // The safe call sends no request when the fragment has no host activity.
        getCallback()?.resetPassword(mobile, text, dataValue, resetCallback)
    }

    private fun showResetSuccess() {
        getCallback()?.let { callback ->
            val message: String = getString(R.string.yjgt_reset_pwd_success)
            callback.showConfirmDialog(message, object : ConfirmCallback {
                override fun onConfirm() {
                    // Only confirming closes the host activity; cancelling leaves the form open.
                    getCallback()?.finish()
                }

                override fun onCancel() {

                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().actoinToggle.setOnClickListener {
            togglePasswordVisible(it)
        }
        getBinding().searchMedia.setOnClickListener {
            toggleConfirmVisible(it)
        }
        getBinding().actionBtn.setOnClickListener {
            onSubmitClick(it)
        }

        mobile = arguments?.getString("KEY_MOBILE_VALUE","").toString()
        dataValue = arguments?.getString("KEY_DATA_VALUE","").toString()
        // With no arguments bundle, the safe call gives null and toString turns it into the text
        // "null", so appPackage is not "1" and submit takes the LoginManager path.
        appPackage = arguments?.getString("KEY_APACKAGE_VALUE","1").toString()
    }

}
