/*
 * Shows a CalendarView in a dialog without a title and reports one chosen date to a
 * DateSelectListener, then closes itself. The create helper builds the dialog and stores the
 * listener. The nested change listener holds the moment the dialog was opened and ignores any day
 * earlier than it.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.CalendarView
import app.ui.binding.CalendarBinding2
import app.listener.DateSelectListener
import java.util.Calendar

class DatePickDialog(context: Context) : Dialog(context) {

    companion object {
        fun create(context: Context, callback: DateSelectListener): DatePickDialog {
            val datePicker = DatePickDialog(context)
            datePicker.setCallback(callback)
            return datePicker
        }
    }

    private val binding: CalendarBinding2 by lazy {
        CalendarBinding2.inflate(layoutInflater)
    }

    private var callback: DateSelectListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setCancelable(true)

        val calendar = Calendar.getInstance()
        // The calendar captured here is the opening moment, so the lower bound stays fixed for the
        // whole life of the dialog.
        binding.calendar.setOnDateChangeListener(DateChangeListener(calendar, this))
    }

    fun setCallback(callback: DateSelectListener) {
        this.callback = callback
    }

    class DateChangeListener(private val calendar: Calendar, private val dialog: DatePickDialog) :
        CalendarView.OnDateChangeListener {

        override fun onSelectedDayChange(view: CalendarView, year: Int, month: Int, dayOfMonth: Int) {
            val today = Calendar.getInstance()
            // Only year, month and day are replaced and the current time of day stays. Picking
            // today therefore lands after the opening moment and is accepted.
            today.set(year, month, dayOfMonth)
            // 早于打开时间的日期不可选
            if (today.time.before(calendar.time)) {
                // A rejected date leaves the dialog open and sends nothing to the listener.
                return
            }
            // CalendarView months are zero-based, so picking 5 February gives month 1 here and the
            // listener receives 2.
            dialog.callback?.onDateSelected(year, month + 1, dayOfMonth)
            dialog.dismiss()
        }
    }
}
