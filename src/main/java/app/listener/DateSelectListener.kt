package app.listener

/**
 * 选中日期的回调, month 从1开始
 */
interface DateSelectListener {
    fun onDateSelected(year: Int, month: Int, day: Int)
}
