/*
 * Shows a list of tag types, each with a count of the plans whose dashType matches it, headed by
 * an "all" entry that counts every plan. Three TagViewModel streams fill lists owned by the
 * fragment: the type list, the existing tags and the plan list. A change to the type list or the
 * plan list recomputes the counts and pushes tagList to the adapter. Tapping a row opens the input
 * dialog to edit that tag, and the header's add button opens the same dialog for a new one.
 * Deletes, updates and inserts run on the IO dispatcher, then a toast shows on the main thread.
 * The lists change only through the observers, never directly after a write.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import c5.TagListAdapter
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.database.SYJYDatabase
import com.dalrorel.mktapp.model.roomuse.PlanItem
import com.dalrorel.mktapp.model.roomuse.TagItem
import dialogs.InputCallback
import viewmodel.TagViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.MainApplication
import listener.TagItemClickListener
import app.data.TagDao
import app.ui.binding.AddTypeBinding

class AddTypeFragment : BasePageFragment() {
    override fun getLayoutId(): Int = R.layout.add_type_fragment

    private val binding by lazy { AddTypeBinding.inflate(layoutInflater) }

    /**
     * The adapter holds this same list instance, so in-place edits show after setData; once the
     * type list arrives, index 0 is the synthetic "all" entry.
     */
    private val tagList: ArrayList<TagItem> = ArrayList()
    /**
     * Indexed by the selectedId the dialog returns, and read only by the dialog.
     */
    private val existingTags: ArrayList<TagItem> = ArrayList()

    private val planList: ArrayList<PlanItem> = ArrayList()

    /**
     * Assigned in onCreateView, so it must not be touched before the view is created.
     */
    private lateinit var viewModel: TagViewModel
    private var adapter: TagListAdapter? = null

    override fun initData() {

    }

    override fun initViews() {


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 初始化ViewModel
        viewModel = TagViewModel(MainApplication.getApp(), viewLifecycleOwner)

        viewModel.typeList().observe(viewLifecycleOwner){
            onTypeListChanged(it)
        }
        // callback!! throws if no callback is attached when the view is created.
        adapter = TagListAdapter(callback!!, tagList)
        adapter!!.setOnTagItemClickListener(object : TagItemClickListener{
            override fun onItemClick(itemView: View, position: Int) {
                binding.list.closeMenu()
                if (position == 0) return

                showAddTypeDialog(tagList[position])
            }

            override fun onItemDelete(position: Int) {
                binding.list.closeMenu()
                // 在IO线程执行数据库操作
                val appContext: MainApplication = MainApplication.getApp()
                val tagDao: TagDao = SYJYDatabase.getDatabase(appContext).tagDao()
                if (position == 0) return
                val deleted = tagList[position]

                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // tagList is indexed when the delete is tapped, on the main thread.
                        tagDao.delete(deleted)
                    }

                    callback?.showToast(getString(R.string.syjy_add_delete_success_hint))
                }
            }
        })
        binding.list.adapter = adapter

        // 观察ViewModel的数据变化
        viewModel.existingTags().observe(viewLifecycleOwner) {
            onExistingTagsChanged(it)
        }

        viewModel.planList().observe(viewLifecycleOwner){
            onPlanListChanged(it)
        }

        // 设置右按钮点击事件
        binding.header.setHeaderBtnAction2(R.drawable.add_btn) { showAddTypeDialog(null) }

        return binding.getRoot()
    }

    override fun onResume() {
        super.onResume()
        // Hides the tab bar every time this page resumes.
        callback?.setTabBarVisible(false)
    }
    
    /**
     * 标签列表变化处理
     */
    private fun onTypeListChanged(items: List<TagItem>) {
        tagList.clear()
        // The synthetic entry has id 0 and an empty tagAlong (""), and refreshTagCounts recognizes it
        // only by its title text.
        tagList.add(TagItem(0, getString(R.string.syjy_type_full_title), 1, ""))
        tagList.addAll(items)
        // Types and plans can arrive in either order, and both handlers recount, so the counts are
        // right after whichever arrives last; before any plans arrive every count is "0".
        refreshTagCounts()
    }
    
    /**
     * 已存在标签列表变化处理
     */
    private fun onExistingTagsChanged(items: List<TagItem>) {
        existingTags.clear()
        // No recount here, because these tags are only offered in the dialog.
        existingTags.addAll(items)
    }
    private fun onPlanListChanged(items: List<PlanItem>) {

        planList.clear()
        planList.addAll(items)
        refreshTagCounts()
    }

    /**
     * 刷新标签计数
     */
    fun refreshTagCounts() {
        for (item in tagList) {
            // Matching is by text, so any tag whose content equals the "all" title also gets the
            // total. For example, with 5 plans, 2 of them with dashType "A", "all" shows "5" and
            // "A" shows "2".
            if (item.content.equals(getString(R.string.syjy_type_full_title))) {
                item.tagAlong = planList.size.toString()
            } else {
                val filteredPlans = ArrayList<PlanItem?>()
                for (plan in planList) {
                    if (plan.dashType.equals(item.content)) {
                        filteredPlans.add(plan)
                    }
                }
                item.tagAlong = filteredPlans.size.toString()
            }
        }

         adapter?.setData(tagList)
    }

    /**
     * 显示添加/编辑类型弹窗
     */
    fun showAddTypeDialog(item: TagItem?) {
        callback?.showInputDialog(
            getString(R.string.syjy_input_type_add_title),
            item,
            getString(R.string.syjy_input_type_add_hint),
            existingTags,
            object : InputCallback {
                override fun onTagConfirm(content: String, selectedId: Int) {
                    // 在IO线程执行数据库操作
                    val appContext: MainApplication = MainApplication.getApp()
                    val tagDao: TagDao = SYJYDatabase.getDatabase(appContext).tagDao()

                    if (item != null) {
                        // selectedId is an index into existingTags, and -1 means nothing was
                        // picked.
                        if (selectedId != -1 && !existingTags.isEmpty()) {
                            item.content = content
                            // tagAlong stores the chosen tag's content, not its id.
                            item.tagAlong = existingTags[selectedId].content
                        } else {
                            // With no selection, the previous tagAlong is kept.
                            item.content = content
                        }

                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                tagDao.update(item)
                            }

                            callback?.showToast("更新完成")
                        }
                    } else {
                        // 先检查是否已存在相同内容的标签
                        val tagItem: TagItem
                        if (selectedId != -1 && !existingTags.isEmpty()) {
                            tagItem = TagItem(
                                0, content, 1,
                                existingTags[selectedId].content
                            )
                        } else {
                            // Id 0 is passed for every new tag.
                            tagItem = TagItem(0, content, 1, "")
                        }

                        for (existingItem in tagList) {
                            // A new tag is rejected only when a tagList entry matches both its
                            // content and its tagAlong; "" equals "" here. The return leaves
                            // onTagConfirm without writing anything.
                            if (existingItem.content.equals(tagItem.content) && existingItem.tagAlong.equals(tagItem.tagAlong)
                            ) {
                                callback?.showToast(getString(R.string.syjy_add_duplicate_hint))
                                return
                            }
                        }

                        lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                tagDao.insert(tagItem)
                            }

                            callback?.showToast("添加完成")
                        }
                    }
                }

                // The body is empty, so text confirmations have no effect.
                override fun onTextConfirm(content: String) {
                    // 处理文本确认，根据实际需求实现
                }
            })
    }

}
