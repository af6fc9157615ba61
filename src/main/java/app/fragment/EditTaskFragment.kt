/*
 * Lets the user add a task or plan for a chosen date, picking a type from tag arguments, typing a
 * title and content, and saving it to the Room plan table. onCreateView reads the fragment
 * arguments first, then wires the header delete button, the character counter and the type
 * spinner, and fills the form when an existing PlanItem was passed. The spinner list is the prompt
 * followed by each tag's content, so spinner position p maps to tagList[p - 1]. Database writes
 * run on Dispatchers.IO inside lifecycleScope, and each confirmation dialog closes the page
 * through callback.onDismissed.
 */
package app.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.MainApplication
import base.BaseActivity
import app.channel.CommonUtils
import app.listener.ConfirmCallback
import app.ui.binding.OrderFormBinding
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.database.SYJYDatabase
import com.dalrorel.mktapp.model.roomuse.PlanItem
import com.dalrorel.mktapp.model.roomuse.TagItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Date

// 编辑任务Fragment
class EditTaskFragment : BasePageFragment() {
    /**
     * Inflated once per fragment instance, so every later access, including the root returned from
     * onCreateView, uses the same view tree.
     */
    private val binding by lazy {  // viewBinding
        OrderFormBinding.inflate(layoutInflater)
    }

    /**
     * Read from the "dateTime" argument; onSaveClick dereferences it with !!, so a save needs this
     * argument.
     */
    private var selectedDate: Date? = null // 选中的日期
    /**
     * Set only when an item was passed in; it decides whether the form is pre-filled and whether
     * delete does anything.
     */
    private var planItem: PlanItem? = null // 选中的计划项
    /**
     * Shared by the initial counter text and the TextWatcher so both show the same date prefix.
     */
    private var dateLabel: String = "" // 日期标签
    /**
     * Holds one entry per spinner option after the prompt: tagList[i] backs spinner position i +
     * 1.
     */
    private val tagList = arrayListOf<TagItem>() // 标签列表

    // 设置类型Spinner适配器
    private class TypeSpinnerAdapter(
        context: BaseActivity,
        tagList: ArrayList<String>
    ) : ArrayAdapter<String>(context, R.layout.crm_spinner_item, tagList) {
        override fun isEnabled(position: Int): Boolean {
            // Position 0 is the prompt, so disabling it keeps it from being picked in the
            // dropdown.
            return position != 0 // 第一个项（提示项）不可选
        }

        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // 获取默认的下拉项视图
            val view = super.getDropDownView(position, convertView, parent) as TextView

            // 设置不同的颜色
            if (position == 0) {
                view.setTextColor(ContextCompat.getColor(context, R.color.text_hint))
            } else {
                // Real options get the normal text color so the dropdown visually separates them
                // from the gray prompt.
                view.setTextColor(ContextCompat.getColor(context, R.color.black_157))
            }

            // 移除下拉项的箭头图标
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)  // 设置为无图标

            return view
        }
    }

    // 设置Spinner选择监听
    private class TypeSpinner(
        private val fragment: EditTaskFragment
    ): AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // Looks up the item text view inside the collapsed spinner view; view is null when
            // nothing is laid out yet, hence the safe calls.
            val textView = view?.findViewById<TextView>(R.id.spinner_item_text)
            if (position == 0) { // 第一个选项
                textView?.setTextColor(ContextCompat.getColor(fragment.callback!!, R.color.text_hint))
            } else {
                textView?.setTextColor(ContextCompat.getColor(fragment.callback!!, R.color.black_157))
            }
            // 显示箭头图标
            textView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down_green, 0)
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    // 删除计划/任务回调
    private class DeleteTaskCallback(
        private val fragment: EditTaskFragment
    ): ConfirmCallback {
        override fun onDismiss() {
            fragment.callback?.onDismissed()
        }

        override fun onCancel() {}
    }

    // 保存计划/任务回调
    private class SaveTaskCallback(
        private val fragment: EditTaskFragment
    ): ConfirmCallback {
        override fun onDismiss() {
            fragment.callback?.onDismissed()
        }

        override fun onCancel() {}
    }

    // 初始化计划/任务类型Spinner
    private fun setupTypeSpinner(list: ArrayList<String>) {
        // Requires callback to be attached; the adapter needs it as its BaseActivity context.
        binding.ccallTypeSelect.adapter = TypeSpinnerAdapter(callback!!, list)

        // 设置选中监听
        binding.ccallTypeSelect.onItemSelectedListener = TypeSpinner(this)
    }

    // 填充表单
    private fun fillForm() {
        binding.remarkInput.setText(planItem?.title)
        binding.distAmtInput.setText(planItem?.content)
        // Selects the option whose tag content equals the item's dashType; if several tags match,
        // the last one wins.
        tagList.forEachIndexed { index, daoTag ->
            daoTag.content?.let {
                if (it == planItem?.dashType) {
                    binding.ccallTypeSelect.setSelection(index + 1)
                }
            }
        }
        // When no tag matched, the selection stays on the prompt, so it falls back to position 1,
        // which onSaveClick stores as "all".
        if (binding.ccallTypeSelect.selectedItemPosition == 0) {
            binding.ccallTypeSelect.setSelection(1)
        }
    }

    // 确认事件
    private fun onSaveClick(v: View) {
        // The checks run in order (title, content, type), and each failure shows its own toast and
        // stops the save.
        val remark = binding.remarkInput.text.toString().trim()
        if (remark.isEmpty()) {
            callback?.showToast(getString(R.string.syjy_edit_task_empty_title))
            return
        }
        val amount = binding.distAmtInput.text.toString().trim()
        if (amount.isEmpty()) {
            callback?.showToast(getString(R.string.syjy_edit_task_empty_content))
            return
        }
        // 检查是否选择了类型
        if (binding.ccallTypeSelect.selectedItemPosition == 0) {
            callback?.showToast(getString(R.string.syjy_edit_task_empty_type))
            return
        }
        val planDao = SYJYDatabase.getDatabase(MainApplication.getApp()).planDao()
        // Position 1 is stored as "all", while any later position stores its tag text. With tags
        // [A, B] the list is [prompt, A, B], so position 2 stores "B".
        val type = if (binding.ccallTypeSelect.selectedItemPosition == 1) // 所有类型
            "all"
        else // 某指定类型
            binding.ccallTypeSelect.selectedItem.toString()
        val createTime = CommonUtils.formatDateWithPattern(
            Calendar.getInstance().time, "yyyy-MM-dd HH:mm")
        val fillDate = CommonUtils.formatDateWithPattern(
            selectedDate!!, "yyyy-MM-dd")
        // Uses the same offset as the spinner list: position 2 reads tagList[1]. Position 1 reads
        // tagList[0] even though its type is "all".
        val tagAlong = tagList[binding.ccallTypeSelect.selectedItemPosition - 1].tagAlong
        val daoPlan = PlanItem(
            0, 0, remark, amount, createTime,
            fillDate, false, false,
            type, tagAlong)
        // The insert runs off the main thread. The dialog is shown after withContext returns, back
        // on lifecycleScope's main dispatcher.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                planDao.insert(daoPlan)
            }
            callback?.showDialog(getString(R.string.syjy_add_success_hint),
                SaveTaskCallback(this@EditTaskFragment))
        }
    }

    override fun initViews() {}
    override fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_task
    }

    // 在onCreateView中设置适配器
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        arguments?.let {
            selectedDate = it.getSerializable("dateTime") as Date
            planItem = it.getParcelable("KEY_DATA_VALUE") // 获取 PlanItem 对象
        }
        // The "date" key holds the tag list and is required. It must be loaded before the spinner
        // list is built below.
        tagList.addAll(arguments?.getParcelableArrayList<TagItem>("date")!!)
        binding.ccallHeader.setHeaderBtnAction2(R.mipmap.ic_delete) { // 删除事件
            planItem?.let {
                val planDao = SYJYDatabase.getDatabase(MainApplication.getApp()).planDao()
                // Changes the type of the passed item to 2 and updates its row rather than
                // removing it.
                it.type = 2
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        planItem?.let { daoItem -> planDao.update(daoItem) }
                    }
                    callback?.showDialog(getString(R.string.syjy_add_delete_success_hint),
                        DeleteTaskCallback(this@EditTaskFragment))
                }
            }
        }
        selectedDate?.let {
            dateLabel = CommonUtils.formatDateWithPattern(
                it, getString(R.string.format_date_label))
            // Starts the counter at zero characters; the TextWatcher keeps it current afterwards.
            binding.distUnitText.text = "$dateLabel | 0字"
        }
        // Registered before fillForm runs, so the setText there triggers afterTextChanged and the
        // counter shows the filled content's length.
        binding.distAmtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {}
            override fun afterTextChanged(s: Editable?) {
                binding.distUnitText.text = "$dateLabel | ${binding.distAmtInput.text?.length}字"
            }
        })
        val list = arrayListOf<String>()
        list.add(getString(R.string.select_task_ask))
        tagList.forEach {
            list.add(it.content)
        }
        setupTypeSpinner(list)
        // Pre-filling needs the adapter set first, because fillForm selects spinner positions.
        if (planItem != null) {
            fillForm()
        }
        binding.ccallSubmitBtn.setOnClickListener { v->onSaveClick(v) } // 保存事件
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Swipe-back is turned off each time the page resumes.
        callback?.setSwipeBack(false)
    }
}
