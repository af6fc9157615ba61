/*
 * Single-method interface; implementers receive the picked java.util.Date.
 */
package listener

import java.util.Date

/**
 * 日历页选中日期的回调
 */
interface DateSelectListener2 {
    fun onDateSelected(date: Date)
}
