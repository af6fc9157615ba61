/*
 * Groups stateless helpers for masking hosts and phone numbers, formatting and comparing dates,
 * converting dp to pixels, checking strings and setting up Spinners. Several helpers read
 * resources through MainApplication.getApp(), and the !! there requires that it is non-null when
 * they are called. setupSpinner pairs a private adapter with a private selection listener that
 * share one enable-all flag. When that flag is false, row 0 is drawn in the agreen color,
 * isEnabled reports it disabled, and the listener colors the closed spinner the same way.
 */
package app.channel

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.MainApplication
import app.callback.OnItemSelectedCallback
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.dalrorel.mktapp.R
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CommonUtils {
	/**
	 * 处理失败域名：取URL的host（含端口），将第一个"."前的三个字符替换为******
	 */
	@JvmStatic
	fun maskHost(urlString: String): String {
		try {
			val u = URL(urlString)
			var maskHost = u.host
			val port = u.port
			// URL.port is -1 when the string gives no explicit port, so only an explicit port is
			// appended.
			if (port != -1) maskHost += ":$port"
			Log.e("NHJYCommonUtil", "失败域名11：$maskHost")
			if (!TextUtils.isEmpty(maskHost)) {
				if (maskHost.contains(".")) {
					val index1 = maskHost.indexOf(".")
					val totalLength = maskHost.length
					// Keeps everything before index1 - 3. For "api.example.com", index1 is 3, so
					// prePart is empty and the result is "******.example.com". coerceAtLeast(0)
					// stops a negative end index when fewer than three characters come before the
					// dot.
					val prePart = maskHost.substring(0, (index1 - 3).coerceAtLeast(0))
					val lastPart = maskHost.substring(index1, totalLength)
					maskHost = "$prePart******$lastPart"
				}
				Log.e("NHJYCommonUtil", "失败域名2222：$maskHost")
				return maskHost
			}
		} catch (e: MalformedURLException) {
			e.printStackTrace()
		}
		// Reached on a malformed URL or an empty host.
		return ""
	}

	/**
	 * Format date.
	 *
	 * @param dateDay the date day
	 * @return the string
	 */
	fun formatDate(dateDay: CalendarDay): String {
		val calendar = Calendar.getInstance()
		// CalendarDay's month is treated as 1-based here and shifted to Calendar's 0-based month.
		// The time of day stays at the current time, and the yyyy-MM-dd output drops it.
		calendar[dateDay.year, dateDay.month - 1] = dateDay.day
		val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
		return sdf.format(calendar.time)
	}

	/**
	 * Parse date calendar.
	 *
	 * @param dateString the date string
	 * @return the calendar
	 */
	@Throws(ParseException::class)
	fun parseDate(dateString: String): Calendar {
		val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
		val date = sdf.parse(dateString)
		val calendar = Calendar.getInstance()
		calendar.time = date
		return calendar
	}

	/**
	 * Get the difference between two dates in days.
	 *
	 * @param targetCalendar  the target calendar
	 * @param referenceCalendar the reference calendar
	 * @return the int
	 */
	fun daysBetween(targetCalendar: Calendar, referenceCalendar: Calendar): Int {
		val millisInDay = 24 * 60 * 60 * 1000
		// millisInDay is 86,400,000, which fits in an Int. The Long difference divided by it
		// truncates toward zero, so 36 hours ahead gives 1 and 36 hours behind gives -1.
		return ((targetCalendar.timeInMillis - referenceCalendar.timeInMillis) / millisInDay).toInt()
	}

	/**
	 * Format time to hh:mm format.
	 *
	 * @param hour   the hour
	 * @param minute the minute
	 * @return the formatted time string
	 */
	fun formatTime(hour: Int, minute: Int): String {
		// Pads each value to two digits, so 9 and 5 give "09:05"; values above 99 are printed in
		// full.
		return String.format("%02d:%02d", hour, minute)
	}

	/**
	 * Format year, month and day with the format string resource.
	 *
	 * @param year       the year
	 * @param month      the month
	 * @param dayOfMonth the day of the month
	 * @return the formatted date string
	 */
	fun formatDateWithYear(year: Int, month: Int, dayOfMonth: Int): String {
		return String.format(
			MainApplication.getApp()!!.getString(R.string.syjy_format_days_with_year),
			year,
			month,
			dayOfMonth
		)
	}

	/**
	 * 以dp为单位转化成px
	 *
	 * @param dp 转化前的dp数
	 * @return 转化后的px数
	 */
	fun dpToPx(dp: Int): Int {
		// Truncates the scaled value, so 3 dp at density 2.75 gives 8 px rather than 8.25.
		return (dp * MainApplication.getApp()!!.resources.displayMetrics.density).toInt()
	}

	/**
	 * 格式化日期
	 *
	 * @param date
	 * @param formatPattern
	 * @return
	 */
	fun formatDateWithPattern(date: Date, formatPattern: String): String {
		val dateFormat = SimpleDateFormat(formatPattern, Locale.getDefault())
		// The zone is fixed to Asia/Shanghai, so the output does not follow the device zone.
		dateFormat.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
		return dateFormat.format(date)
	}

	/**
	 * 手机号脱敏
	 *
	 * @param mobile
	 * @return
	 */
	fun maskPhone(mobile: String): String {
		var maskPhone = ""
		// Only 11-character input is masked, so "13812345678" becomes "138****5678"; any other
		// length returns an empty string.
		if (mobile.isNotEmpty() && mobile.length == 11) {
			maskPhone = mobile.substring(0, 3) + "****" + mobile.substring(7)
		}
		return maskPhone
	}

	/**
	 * 设置spinner数据集
	 */
	fun setupSpinner(
		context: Context,
		dataList: List<String>,
		spinner: Spinner,
		isAllItemsEnabled: Boolean,
		callback: OnItemSelectedCallback?
	) {
		val adapter = ColorSpinnerAdapter(context, dataList, isAllItemsEnabled)
		spinner.adapter = adapter

		spinner.onItemSelectedListener =
			SpinnerSelectListener(isAllItemsEnabled, context, callback)
	}

	/**
	 * 字符串是否有数字+字母组成
	 * @param str
	 * @return
	 */
	fun isAlphanumeric(str: String): Boolean {
		var hasDigit = false
		var hasLetter = false
		for (char in str) {
			if (char.isDigit()) {
				hasDigit = true
			} else if (char.isLetter()) {
				hasLetter = true
			}
		}
		val pattern = "^[a-zA-Z0-9]+$"
		// The loop requires at least one digit and one letter, and the regex then rejects anything
		// outside ASCII letters and digits. So "abc123" passes, while "abc" and "abc-123" fail.
		return hasDigit && hasLetter && str.matches(pattern.toRegex())
	}

	/**
	 * 是否是全都数字
	 * @param str
	 * @return
	 */
	fun isNumeric(str: String?): Boolean {
		if (str == null || str.isEmpty()) {
			return false
		}
		val pattern = "[0-9]*"
		// The empty case is handled above, so [0-9]* must match the whole string, and only strings
		// made entirely of ASCII digits pass.
		return str.matches(pattern.toRegex())
	}

	/**
	 * 判断两个date是否是同一天
	 * @param date1
	 * @param date2
	 * @return
	 */
	fun isSameDay(date1: Date, date2: Date): Boolean {
		// 创建一个Calendar实例
		val cal1 = Calendar.getInstance()
		// Both calendars use the default zone, so the day boundary is the device's local midnight.
		cal1.time = date1

		// 创建另一个Calendar实例，用来对比
		val cal2 = Calendar.getInstance()
		cal2.time = date2

		// 比较年、月、日
		return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
				cal1[Calendar.MONTH] == cal2[Calendar.MONTH] &&
				cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]
	}

	/**
	 * Term配置spinner的选中监听
	 */
	private class SpinnerSelectListener(
		private val mIsEnableAll: Boolean,
		private val mContext: Context,
		private val mCallback: OnItemSelectedCallback?
	) : AdapterView.OnItemSelectedListener {
		override fun onItemSelected(
			parent: AdapterView<*>?,
			view: View?,
			position: Int,
			id: Long
		) {
			// The selected view can be null, so every change to tv is null-safe.
			val tv: TextView? = view?.findViewById(R.id.spinner_text)
			if (!mIsEnableAll) {
				// 只有第一个不可用，其他可用
				if (position == 0) {
					tv?.setTextColor(ContextCompat.getColor(mContext, R.color.agreen))
				} else {
					tv?.setTextColor(ContextCompat.getColor(mContext, R.color.text_color))
				}
			} else {
				tv?.setTextColor(ContextCompat.getColor(mContext, R.color.text_color))
			}
			tv?.setCompoundDrawablesWithIntrinsicBounds(
				0,
				0,
				R.mipmap.icon_select_down,
				0
			) // 设置向下箭头
			// 如果外部有传入回调，就执行
			if (mCallback != null) {
				mCallback.onItemSelected(position)
			}
		}

		override fun onNothingSelected(parent: AdapterView<*>?) {
		}

	}

	/**
	 * Term配置spinner的Adapter
	 */
	private class ColorSpinnerAdapter(
		context: Context,
		objects: List<String>,
		private val mIsEnableAll: Boolean
	) :
		ArrayAdapter<String>(context, R.layout.y_module_term_spinner_item, objects) {
		private val mContext: Context
		init {
			this.mContext = context
		}

		override fun getDropDownView(
			position: Int,
			convertView: View?,
			parent: ViewGroup
		): View {
			// An ArrayAdapter built without a text-view id requires the layout root to be a
			// TextView, which makes this cast hold.
			val view = super.getDropDownView(position, convertView, parent) as TextView
			if (!mIsEnableAll) {
				// 只有第一个不可用，其他可用
				if (position == 0) {
					view.setTextColor(ContextCompat.getColor(mContext, R.color.agreen))
				} else {
					view.setTextColor(ContextCompat.getColor(mContext, R.color.text_color))
				}
			} else {
				view.setTextColor(ContextCompat.getColor(mContext, R.color.text_color))
			}
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0) // 下拉列表项不显示箭头

			return view
		}


		override fun isEnabled(position: Int): Boolean {
			if (mIsEnableAll) {
				return true
			}
			return position != 0 // 根据需要禁用某些项，这里禁用第一个项
		}
	}
}
