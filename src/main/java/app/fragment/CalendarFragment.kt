/*
 * Shows a calendar preset to the Date passed under "dateTime". On confirm it closes itself and
 * reports the chosen day to the listener that the opener registered through setDateSelectListener.
 * With no listener set, the choice is not reported.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.channel.CommonUtils as SYJYCommonUtil
import app.ui.binding.CalendarBinding
import com.dalrorel.mktapp.R
import java.util.Date
import listener.DateSelectListener2

class CalendarFragment : BasePageFragment() {
    lateinit var initDate: Date
    private var dateSelectListener: DateSelectListener2? = null

    private val binding by lazy {
        CalendarBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 获取并保存初始日期
        initDate = arguments?.getSerializable("dateTime") as Date

        // 设置按钮点击事件
        binding.confirmButton.setOnClickListener(::onConfirmClick)

        // 恢复选中日期
        binding.syjyCalendarData.setSelectedDate(initDate)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        getCallback()?.setBottomBarVisible(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    private fun onConfirmClick(view: View) {
        // With nothing picked, a hint toast is shown and the page stays open.
        if (binding.syjyCalendarData.selectedDate == null) {
            getCallback()?.showToast(getString(R.string.syjy_calendar_select_fail_hint))
            return
        }

        SYJYCommonUtil.formatDate(binding.syjyCalendarData.selectedDate)
        // 关闭当前页面
        getCallback()?.finishPage()

        val date = binding.syjyCalendarData.selectedDate.date
        // 通知监听者选中的日期
        dateSelectListener?.onDateSelected(date)
    }

    fun setDateSelectListener(l: DateSelectListener2) {
        dateSelectListener = l
    }
}
