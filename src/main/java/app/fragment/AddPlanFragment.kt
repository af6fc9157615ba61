/*
 * Lets the user create, edit or soft-delete a plan entry through the Room plan DAO. A PlanItem
 * passed in the arguments puts the page in edit mode: the form is prefilled and submitting mutates
 * and updates that same object, while without it a new PlanItem is built and inserted. The date
 * field shows the picked date as text, but the separate calendar field supplies the saved
 * targetTime. Database writes run on the IO dispatcher inside lifecycleScope, then a confirm
 * dialog offers to go back.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.channel.CommonUtils
import app.listener.ConfirmCallback
import app.listener.DateSelectListener
import app.ui.binding.AddPlanBinding
import app.MainApplication as AppUtils
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.database.SYJYDatabase
import com.dalrorel.mktapp.model.roomuse.PlanItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

class AddPlanFragment : BasePageFragment(){

    private val binding by lazy { AddPlanBinding.inflate(layoutInflater) }
    private var planItem: PlanItem? = null
    /**
     * fillFields loads the stored target date into this and onDateButtonClick changes it; for a
     * new plan, until a date is picked targetTime is saved as the current day.
     */
    private var calendar: Calendar = Calendar.getInstance()

    override fun getLayoutId() = R.layout.ai_add_plan


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Whether this is null decides edit versus create mode in every later method.
        planItem = arguments?.getParcelable("date")
        binding.header.setHeaderBtnAction1(R.mipmap.icon_log_submit_log) {
            submitPlan()
        }
        binding.header.setHeaderBtnAction2(R.mipmap.ai_icon_plan_del) {
            deletePlan()
        }
        binding.etDate.setOnClickListener {
            onDateButtonClick(it)
        }
        if (planItem != null) {
            fillFields()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        callback?.setNavigationVisible(false)

    }

    override fun initViews() = Unit
    override fun initData() = Unit

    /**
     * 填充输入框的值
     */
    private fun fillFields() {
        binding.etTitle.setText(planItem?.title)
        binding.etContent.setText(planItem?.content)
        // targetTime is parsed and reformatted for display; if parsing gives null the date field
        // is left empty.
        val targetDate = planItem?.targetTime?.let { CommonUtils.parseDate(it) }
        if (targetDate != null) {
            binding.etDate.setText(CommonUtils.formatDateWithPattern(targetDate.time,
                getString(R.string.string_date_format3)))
            calendar = targetDate
        }
    }

    /**
     * 添加或修改日程
     */
    private fun submitPlan() {
        if (binding.etTitle.text.toString().trim().isEmpty()) {
            callback?.showToast(getString(R.string.syjy_add_plan_empty_hint1))
            return
        }
        if (binding.etContent.text.toString().trim().isEmpty()) {
            callback?.showToast(getString(R.string.syjy_add_plan_empty_hint2))
            return
        }
        // Removes the year, month and day unit characters so the numeric check sees only digits;
        // this checks the field text, not the calendar value that is saved.
        if (!CommonUtils.isNumeric(binding.etDate.text.toString().trim().
        replace("年", "").replace("月", "").replace("日", ""))) {
            callback?.showToast(getString(R.string.syjy_add_plan_hint3))
            return
        }

        // Creation timestamp, used only when a new item is built.
        val date = Calendar.getInstance().time
        val dateString = CommonUtils.formatDateWithPattern(date, "yyyy-MM-dd HH:mm")

        val targetTime = CommonUtils.formatDateWithPattern(calendar.time, "yyyy-MM-dd")
        val planEntity: PlanItem
        if (planItem != null) {
            // 修改已有日程，保留原创建时间
            planEntity = planItem!!
            planEntity.title = binding.etTitle.text.toString().trim()
            planEntity.content = binding.etContent.text.toString().trim()
            // The original creation time is kept rather than replaced by dateString.
            planEntity.time = planItem?.time.toString()
            planEntity.targetTime = targetTime
            // Both branches save status false and type 1, so editing also resets a plan's status
            // and any other type value.
            planEntity.status = false
            planEntity.type = 1
        } else {
            planEntity = PlanItem(
                title = binding.etTitle.text.toString().trim(),
                content = binding.etContent.text.toString().trim(),
                time = dateString,
                targetTime = targetTime,
                status = false,
                type = 1
            )
        }

        // 插入或更新数据
        val planDao = SYJYDatabase.getDatabase(AppUtils.getApp()).planDao()
        // withContext suspends until the write finishes, so the dialog below appears only after
        // the database call returns.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                if (planItem != null) {
                    planDao.update(planEntity)
                } else {
                    planDao.insert(planEntity)
                }
            }
            // planItem is checked again to choose between the update and save messages.
            callback?.showConfirmDialog(
                if (planItem != null) getString(R.string.ai_update_plan_success)
                else getString(R.string.ai_save_plan_success),
                object: ConfirmCallback {
                    override fun onConfirm() {
                        // Leaving the page happens only on confirm; cancelling keeps the form
                        // open.
                        callback?.goBack()
                    }

                    override fun onCancel() {
                    }
                }
            )
        }
    }

    /**
     * 删除日程
     */
    private fun deletePlan() {
        val planDao = SYJYDatabase.getDatabase(AppUtils.getApp()).planDao()
        val plan = planItem
        // With no plan from the arguments there is nothing to delete, so only a toast is shown and
        // the database is not touched.
        if (plan == null) {
            callback?.showToast(getString(R.string.syjy_add_delete_fail_hint))
            return
        }
        // 标记为已删除
        plan.type = 2
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                planDao.update(plan)
            }
            callback?.showConfirmDialog(
                getString(R.string.syjy_add_delete_success_hint),
                object: ConfirmCallback {
                    override fun onConfirm() {
                        callback?.goBack()
                    }

                    override fun onCancel() {
                    }
                }
            )
        }
    }

    /**
     * 日期选择控制事件
     */
    private fun onDateButtonClick(view: View) {
        callback?.showDatePicker(object: DateSelectListener {
            override fun onDateSelected(year: Int, month: Int, day: Int) {
                binding.etDate.setText(CommonUtils.formatDateWithYear(year, month, day))
                // The listener's month is treated as 1-based while Calendar months start at 0, so
                // picking March (month 3) stores Calendar month 2.
                calendar.set(year, month - 1, day)
            }
        })
    }


}
