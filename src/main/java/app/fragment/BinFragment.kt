/*
 * Shows the recycle-bin plan items from PlanTypeTwoViewModel in a RecyclerView that switches
 * between a grid and a list, and deletes the items the user selects. Observed data is copied into
 * the shared items list, and the adapter for the current mode is rebuilt around it. The header's
 * second button toggles edit mode on whichever adapter is active and shows or hides the delete
 * button to match. Deleting asks for confirmation through mCallback, then removes each selected id
 * from the plan DAO on the IO dispatcher.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.MainApplication
import app.ui.binding.BinBinding
import adapter.PlanGridAdapter
import adapter.PlanListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.database.SYJYDatabase
import com.dalrorel.mktapp.model.roomuse.PlanItem
import app.listener.ConfirmCallback
import viewmodel.PlanTypeTwoViewModel

/**
 * 回收站页面 Fragment
 * 负责展示和管理回收站待办，支持编辑、删除及视图切换
 */
class BinFragment : BasePageFragment() {

    // ViewModel，用于管理和观察回收站待办数据
    private lateinit var viewModel: PlanTypeTwoViewModel
    // 列表适配器，用于列表展示回收站待办
    private var listAdapter: PlanListAdapter? = null
    // 网格适配器，用于网格展示回收站待办
    private var gridAdapter: PlanGridAdapter? = null
    // 视图绑定类
    private val binding by lazy { BinBinding.inflate(layoutInflater) }
    // 当前展示的回收站待办数据列表
    private val items = ArrayList<PlanItem>()
    // 标记当前是否为列表视图
    private var allSelected: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 初始化 ViewModel
        val app = MainApplication.getApp()
        // A new view model is built each time onCreateView runs, bound to the view lifecycle
        // owner, rather than taken from a ViewModelProvider.
        viewModel = PlanTypeTwoViewModel(app, viewLifecycleOwner)

        // 设置切换视图按钮的点击事件
        binding.headerView.setHeaderBtnAction1(R.drawable.ic_view_column) {
            // allSelected starts false, so the first tap goes from grid to list.
            allSelected = !allSelected
            if (allSelected) {
                // 切换为列表视图
                showListLayout()
                // The icon always shows the mode the next tap will switch to.
                binding.headerView.setHeaderIcon1(R.drawable.ic_clear_all)
            } else {
                // 切换为网格视图
                showGridLayout()
                binding.headerView.setHeaderIcon1(R.drawable.ic_view_column)
            }
        }

        // 设置编辑按钮的点击事件
        binding.headerView.setHeaderBtnAction2(R.drawable.ic_edit) {
            // Only the adapter for the current mode is toggled; the other adapter keeps whatever
            // edit state it last had.
            if (allSelected) {
                listAdapter?.let { adapter ->
                    if (adapter.isEditMode) {
                        // 退出编辑模式
                        adapter.isEditMode = false
                        binding.btnDelete.visibility = View.GONE
                    } else {
                        // 进入编辑模式
                        adapter.isEditMode = true
                        binding.btnDelete.visibility = View.VISIBLE
                    }
                } ?: run {
                    // 若列表适配器为空，进入编辑模式
                    listAdapter?.isEditMode = true
                    binding.btnDelete.visibility = View.VISIBLE
                }
            } else {
                gridAdapter?.let { adapter ->
                    if (adapter.isEditMode) {
                        // 退出编辑模式
                        adapter.isEditMode = false
                        binding.btnDelete.visibility = View.GONE
                    } else {
                        // 进入编辑模式
                        adapter.isEditMode = true
                        binding.btnDelete.visibility = View.VISIBLE
                    }
                } ?: run {
                    // 若网格适配器为空，进入编辑模式
                    gridAdapter?.isEditMode = true
                    binding.btnDelete.visibility = View.VISIBLE
                }
            }
        }

        // 观察回收站待办数据变化
        viewModel.getPlanItems().observe(viewLifecycleOwner) { list ->
            updateItems(list)
        }

        // 设置点击事件监听器
        setupClickListeners()
        return binding.root
    }

    /**
     * 切换为列表布局，展示回收站待办数据
     */
    private fun showListLayout() {
        // mCallback is used as the Context and must be non-null here, or !! throws.
        binding.recyclerView.layoutManager = LinearLayoutManager(mCallback!!, RecyclerView.VERTICAL, false)
        // Each call builds a fresh adapter over the same items instance, so selections are read
        // back from items in onDeleteClick.
        listAdapter = PlanListAdapter(items)
        // Rebuilding the layout always hides the delete button, so a data update while in edit
        // mode leaves the button hidden.
        binding.btnDelete.visibility = View.GONE
        binding.recyclerView.adapter = listAdapter
    }

    /**
     * 切换为网格布局，展示回收站待办数据
     */
    private fun showGridLayout() {
        binding.recyclerView.layoutManager = GridLayoutManager(mCallback!!, 2)
        gridAdapter = PlanGridAdapter(items)
        binding.btnDelete.visibility = View.GONE
        binding.recyclerView.adapter = gridAdapter
    }

    /**
     * 初始化 View
     */
    override fun initViews() {
    }

    /**
     * 初始化数据
     */
    override fun initData() {
    }

    /**
     * 获取布局文件 ID
     * @return 布局文件 ID
     */
    override fun getLayoutId(): Int = R.layout.fragment_bin

    /**
     * Runs on every resume, so the bottom bar is hidden again whenever this page returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        // 隐藏底部导航栏
        mCallback?.setBottomBarVisible(false)
    }

    /**
     * 更新回收站待办数据列表
     * @param list 从数据库获取的回收站待办数据列表
     */
    private fun updateItems(list: List<PlanItem>) {
        // The list is cleared and refilled in place, not replaced, so adapters built over items
        // keep pointing at the current data.
        items.clear()
        items.addAll(list)
        // 按当前视图模式展示数据
        if (allSelected) showListLayout() else showGridLayout()
    }

    /**
     * 设置点击事件监听器，用于处理按钮点击事件
     */
    private fun setupClickListeners() {
        // 设置删除按钮的点击事件
        binding.btnDelete.setOnClickListener {
            onDeleteClick(it)
        }
    }

    /**
     * 删除按钮点击事件处理
     * @param view 点击事件的视图
     */
    private fun onDeleteClick(view: View?) {
        // With nothing selected, no dialog is shown and only the failure toast appears.
        if (items.any { it.isSelected }) {
            // 显示确认删除对话框
            mCallback?.showConfirm(getString(R.string.syjy_bin_clean_hint), object : ConfirmCallback {
                override fun onConfirm() {
                    // 获取所有选中的待办事项
                    val selectedItems = items.filter { it.isSelected }
                    // 在后台线程中执行删除操作
                    val db: SYJYDatabase = SYJYDatabase.getDatabase(MainApplication.getApp())
                    val planDao = db.planDao()
                    // The launch uses the fragment's lifecycleScope, so it is cancelled if the
                    // fragment is destroyed while deleting; items and the adapters are not changed
                    // here.
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            // 遍历选中的待办事项，将其从数据库中彻底删除
                            for (item in selectedItems) {
                                // Rows are deleted one id at a time. If a call throws, the loop
                                // stops and the remaining ids are not deleted.
                                planDao.delete(item.id)
                            }
                        }
                    }
                }

                override fun onCancel() {
                    // 对话框取消操作
                }
            })
        } else {
            // 提示未选择待办事项
            mCallback?.showToast(
                getString(R.string.syjy_bin_clean_fail_hint)
            )
        }
    }
}
