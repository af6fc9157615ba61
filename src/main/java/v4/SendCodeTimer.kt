/*
 * Countdown of the register page's get-code text: while it runs the text shows the seconds left and
 * isFinished is false, so a new code cannot be asked for; at the end the text offers a resend.
 */
package v4

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView
import com.dalrorel.mktapp.R

class SendCodeTimer(
    private val activity: Activity?,
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    var isFinished: Boolean? = true
        private set

    override fun onTick(millisUntilFinished: Long) {
        isFinished = false
        textView.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        isFinished = true
        activity?.let { textView.text = it.getString(R.string.yjgt_register_resend_code) }
    }
}
