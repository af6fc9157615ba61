/*
 * Lists the plans for one selected day as a two-column grid, with a row of tag filters and a
 * header that shows the day of the month. PlanTagFilterViewModel supplies tags and plans as
 * LiveData. Tags get an "all" entry added in front, and plans are reduced to those whose
 * targetTime falls on selectedDate. Tapping a tag sets the ViewModel filter, the header opens
 * CalendarFragment, and a plan or the filter icon opens EditTaskFragment with the tags, the date
 * and, for a plan, the item itself. The date and lists live in fields, so they outlast view
 * rebuilds.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import adapter.PlanAdapter
import adapter.TagAdapter3
import adapter.TagClickListener
import app.channel.CommonUtils as SYJYCommonUtil
import app.ui.binding.ListPageBinding
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.PlanItem
import com.dalrorel.mktapp.model.roomuse.TagItem
import java.util.Calendar
import java.util.Date
import listener.DateSelectListener2
import app.listener.PlanClickListener
import viewmodel.PlanTagFilterViewModel

class PlanListFragment : BasePageFragment() {
    private var tagAdapter: TagAdapter3? = null
    private var planAdapter: PlanAdapter? = null

    /**
     * Null until the first onCreateView sets it to now; later it is replaced only by the
     * calendar's callback.
     */
    private var selectedDate: Date? = null

    val tagItems = ArrayList<TagItem>()
    val planItems = ArrayList<PlanItem>()

    /**
     * Guards the one-time setup so that a rebuilt view keeps the chosen date instead of resetting
     * to today.
     */
    private var firstLoad: Boolean = true

    // 绑定视图
    private val binding by lazy {
        ListPageBinding.inflate(layoutInflater)
    }
    // ViewModel 实例
    private val viewModel: PlanTagFilterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (firstLoad) {
            // 设置初始日期并更新标题
            selectedDate = Calendar.getInstance().time
            updateDateText()

            firstLoad = false
            binding.rView.layoutManager = GridLayoutManager(callback, 2)
        }
        // 设置按钮点击事件
        binding.headerLayout.setOnClickListener(::onDateButtonClick)
        binding.tipClose.setOnClickListener(::onAddPlanClick)

        // Observed again on every onCreateView, against the new viewLifecycleOwner.
        viewModel.planItems.observe(viewLifecycleOwner) { plans ->
            updatePlans(plans)
        }
        planAdapter = PlanAdapter(planItems)
        planAdapter?.setOnPlanClickListener(object : PlanClickListener {
            override fun onPlanClick(item: PlanItem) {
                val fragment = EditTaskFragment()

                val bundle = Bundle()
                // The "date" key carries the tag list and "dateTime" carries the day;
                // EditTaskFragment receives the same keys from onTagFilterClick.
                bundle.putParcelableArrayList("date", tagItems)
                bundle.putParcelable("KEY_DATA_VALUE", item)
                bundle.putSerializable("dateTime", selectedDate)
                fragment.arguments = bundle

                callback?.addFragment(fragment)
            }
        })
        binding.rView.adapter = planAdapter


        viewModel.tagItems.observe(viewLifecycleOwner) { tags ->
            updateTags(tags)
        }
        tagAdapter = TagAdapter3(tagItems)
        tagAdapter?.setOnTagClickListener(object : TagClickListener {
            override fun onTagClick(item: TagItem) {
                // The added first tag is recognised by its text and mapped to "all"; any other tag
                // filters by its content.
                if (item.content == getString(R.string.syjy_type_full_title)) {
                    viewModel.setFilter("all")
                } else {
                    viewModel.setFilter(item.content)
                }
            }
        })
        binding.listView.adapter = tagAdapter

        binding.imgCard.setOnClickListener(::onTagFilterClick)

        // On the first pass tagItems is still empty, so this reset to "all" happens only when the
        // view is rebuilt after tags have loaded.
        if (tagItems.isNotEmpty()) {
            viewModel.setFilter("all")
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        callback?.setBottomBarVisible(true)
        viewModel.observeSources()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_plan_list
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    private fun onDateButtonClick(view: View) {
        val fragment = CalendarFragment()

        val bundle = Bundle()
        bundle.putSerializable("dateTime", selectedDate)
        fragment.arguments = bundle

        fragment.setDateSelectListener(object : DateSelectListener2 {
            override fun onDateSelected(date: Date) {
                // The new date is stored and the header redrawn; plans are filtered against it the
                // next time updatePlans receives them.
                selectedDate = date
                updateDateText()
            }
        })
        // 打开日期选择页面
        callback?.addFragment(fragment)
    }

    private fun onAddPlanClick(view: View) {
        val fragment = AddTypeFragment()
        callback?.addFragment(fragment)
    }

    private fun onTagFilterClick(view: View) {
        val fragment = EditTaskFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("date", tagItems)
        bundle.putSerializable("dateTime", selectedDate)
        fragment.arguments = bundle

        callback?.addFragment(fragment)
    }

    private fun updatePlans(plans: List<PlanItem>) {
        planItems.clear()

        // Each targetTime string is parsed and compared by calendar day. selectedDate is non-null
        // here because the first onCreateView sets it before the observers are registered.
        val sameDatePlans = plans.filter {
            val targetTimeDate = SYJYCommonUtil.parseDate(it.targetTime).time
            SYJYCommonUtil.isSameDay(targetTimeDate, selectedDate!!)
        }
        // 将 sameDatePlans 添加到 planItems 列表中
        planItems.addAll(sameDatePlans)
        planAdapter?.setItems(planItems)
    }

    private fun updateTags(newTags: List<TagItem>) {
        tagItems.clear()
        // The local "all" entry always sits at index 0, with id 0 and the full-title text that
        // onTagClick checks for.
        tagItems.add(
            TagItem(
                0L,
                getString(R.string.syjy_type_full_title),
                1,
                ""
            )
        )
        tagItems.addAll(newTags)
        tagAdapter?.setItems(tagItems)
    }

    private fun updateDateText() {
        val formattedDate = selectedDate?.let {
            SYJYCommonUtil.formatDateWithPattern(it, "yyyy-MM-dd")
        }

        if (!formattedDate.isNullOrEmpty()) {
            // For the seventh day of a month the "yyyy-MM-dd" text ends in "07", so the third
            // part, "07", becomes the title.
            val dateParts = formattedDate.split("-")
            binding.headerText.text = dateParts[2] // 使用 "日" 部分更新标题
        }
    }
}
