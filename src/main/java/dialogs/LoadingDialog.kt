/*
 * Shows a full-screen loading overlay that the user cannot cancel and that closes itself after a
 * timeout. show starts a 20-second timer on a new Handler. dismiss clears that handler's pending
 * posts and drops it, so a dialog closed early is not dismissed again by the timer.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import app.ui.binding.LoadingDialogBinding

class LoadingDialog(context: Context) : Dialog(context) {

    companion object {
        fun createAndShow(context: Context): LoadingDialog {
            val loadingDialog = LoadingDialog(context)
            loadingDialog.show()
            return loadingDialog
        }
    }

    private val binding: LoadingDialogBinding by lazy {
        LoadingDialogBinding.inflate(layoutInflater)
    }

    private var handler: Handler? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Back presses cannot close it, so only a dismiss call or the timeout ends it.
        setCancelable(false)
    }

    override fun dismiss() {
        super.dismiss()
        handler?.removeCallbacksAndMessages(null)
        handler = null

        super.dismiss()
    }

    override fun show() {
        super.show()
        // Handler() binds to the calling thread's Looper, so show must run on a thread that has
        // one, normally the main thread.
        handler = Handler()
        handler?.postDelayed({
            onTimeout()
        }, 20000)
    }

    // 超时后自动关闭
    fun onTimeout() {
        dismiss()
    }
}
