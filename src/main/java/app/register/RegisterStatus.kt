/*
 * Countdown of the forgot-password page's get-code text: while it runs the text shows the seconds
 * left and isReady is false, so a new code cannot be asked for; at the end the text it had before
 * comes back.
 */
package app.register

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

class RegisterStatus(
    private val activity: Activity?,
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    var isReady: Boolean? = true
        private set

    private var readyText: CharSequence? = null

    override fun onTick(millisUntilFinished: Long) {
        if (isReady == true) readyText = textView.text
        isReady = false
        textView.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        isReady = true
        if (activity?.isFinishing == false) textView.text = readyText
    }
}
