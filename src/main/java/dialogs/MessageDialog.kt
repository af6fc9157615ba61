/*
 * Shows a message with confirm and cancel buttons over a transparent window; only confirm reaches
 * the optional ConfirmCallback. The create helper sets the callback, if one is given, and the
 * message, then returns the dialog without showing it.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import app.ui.binding.MessageDialogBinding
import app.listener.ConfirmCallback

class MessageDialog(context: Context) : Dialog(context) {

    companion object {
        fun create(context: Context, message: String, callback: ConfirmCallback?): MessageDialog {
            val messageDialog = MessageDialog(context)
            if (callback != null) {
                messageDialog.setCallback(callback)
            }
            messageDialog.setMessage(message)
            return messageDialog
        }
    }

    /**
     * Inflated lazily, but the init block uses it first, so it exists from construction on and
     * setMessage can be called at any time.
     */
    private val binding: MessageDialogBinding by lazy {
        MessageDialogBinding.inflate(layoutInflater)
    }

    private var callback: ConfirmCallback? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)

        binding.confirmButton.setOnClickListener {
            onConfirmClick(it)
        }
        binding.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
    }

    fun onConfirmClick(view: View) {
        // The dialog starts closing before the callback runs. With no callback set, only the
        // dismiss happens.
        dismiss()
        callback?.onConfirm()
    }

    fun onCancelClick(view: View) {
        // Cancel closes the dialog without telling the callback.
        dismiss()
    }

    fun setCallback(callback: ConfirmCallback) {
        this.callback = callback
    }

    fun setMessage(info: String) {
        binding.messageText.text = info
    }
}
