/*
 * Shows the plan items from a view model's LiveData in one RecyclerView, as either a one-column
 * list or a two-column grid, and shows an empty-state message with a tappable link when there are
 * none. Each LiveData update copies the items into one shared list, refreshes empty-state
 * visibility, then rebuilds the adapter for the current mode. Tapping an item whose status is
 * false asks the host callback for a confirm dialog. Confirming opens AddPlanFragment with that
 * item, while cancelling marks it done and writes it through the plan DAO off the main thread.
 */
package app.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.MainApplication
import app.adapter.PlanGridAdapter2
import app.adapter.PlanListAdapter2
import app.listener.ConfirmCallback
import app.listener.PlanClickListener
import app.ui.binding.FragmentPlanBinding
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.SYJYAppMain
import com.dalrorel.mktapp.database.SYJYDatabase
import com.dalrorel.mktapp.model.roomuse.PlanItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.PlanTypeOneSecondViewModel

class PlanFragment : BasePageFragment() {
    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView call
     * returns the same root view.
     */
    private val binding by lazy { FragmentPlanBinding.inflate(layoutInflater) }
    /**
     * False means grid mode. toggleLayout flips it and onPlansChanged reads it to pick which
     * layout to rebuild.
     */
    private var listMode = false
    /**
     * Both adapters are given this same list object, and onPlansChanged refills it in place rather
     * than replacing it.
     */
    private val planItems = ArrayList<PlanItem>()
    private var gridAdapter: PlanGridAdapter2? = null
    private var listAdapter: PlanListAdapter2? = null
    private lateinit var viewModel: PlanTypeOneSecondViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built here because it takes viewLifecycleOwner, so a new view model is made each time
        // the view is created.
        viewModel = PlanTypeOneSecondViewModel(MainApplication.getApp(), viewLifecycleOwner)
        binding.ivToggleLayout.setOnClickListener { toggleLayout(it) }
        binding.btnAddPlan.setOnClickListener { openAddPlan(it) }
        binding.btnNotice.setOnClickListener { openNotice(it) }
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.planItems.observe(viewLifecycleOwner){onPlansChanged(it)}
        return binding.root
    }

    override fun getLayoutId(): Int = R.layout.fragment_plan

    override fun initViews() {

    }

    override fun initData() {

    }


    override fun onResume() {
        super.onResume()
        callback?.setNavVisible(true)
        // Rechecks the list as last filled by onPlansChanged, which is empty until the first
        // emission arrives.
        updateEmptyState()
    }

    private fun toggleLayout(v: View) {
        listMode = !listMode
        if(listMode){
            showListLayout()
            binding.ivToggleLayout.setImageResource(R.mipmap.row)
        }else{
            showGridLayout()
            binding.ivToggleLayout.setImageResource(R.mipmap.lier)
        }
    }

    private fun openAddPlan(v: View) {
        val fragment = AddPlanFragment()
        callback?.openFragment(fragment)
    }

    private fun openNotice(v: View) {
        val fragment = NoticeFragment()
        callback?.openFragment(fragment)
    }

    /**
     * A null emission throws at the !! before the list is touched.
     */
    private fun onPlansChanged(planItems: MutableList<PlanItem>?) {
        this.planItems.clear()
        this.planItems.addAll(planItems!!)
        updateEmptyState()
        // The adapter is rebuilt on every update instead of being notified of changes.
        if(listMode){
            showListLayout()
        }else{
            showGridLayout()
        }
    }

    private fun openPlanDetail(planItem: PlanItem) {
        callback?.showConfirmDialog(PlanSelectCallback(planItem, this))
    }

    private fun showListLayout(){
        // callback is used as the Context, so this throws if the fragment has no callback.
        binding.rvPlans.layoutManager = LinearLayoutManager(callback!!, RecyclerView.VERTICAL, false)
        listAdapter=PlanListAdapter2(planItems)
        listAdapter!!.setClickListener(object:PlanClickListener {
            override fun onItemClick(item: PlanItem) {
                // Items with status true ignore taps, and onCancel sets status true, so a
                // cancelled plan no longer opens the dialog.
                if(item.status){
                    return
                }
                openPlanDetail(item)
            }
        })
        binding.rvPlans.adapter=listAdapter


    }

    private fun showGridLayout(){
        // Two columns, using callback as the Context, as the list layout does.
        binding.rvPlans.layoutManager =  GridLayoutManager(callback!!, 2)
        gridAdapter=PlanGridAdapter2(planItems)
        gridAdapter!!.setClickListener(object:PlanClickListener {
            override fun onItemClick(item: PlanItem) {
                // Same status check as the list adapter, so both modes behave alike.
                if(item.status){
                    return
                }
                openPlanDetail(item)
            }
        })
        binding.rvPlans.adapter=gridAdapter

    }


    private fun updateEmptyState(){
        // Only an empty list shows the empty layout and builds the link text.
        if(planItems.size==0){
            binding.layoutEmpty.visibility=View.VISIBLE
            binding.rvPlans.visibility=View.GONE
            showPolicyLink()
        }else{
            binding.layoutEmpty.visibility=View.GONE
            binding.rvPlans.visibility=View.VISIBLE
        }

    }

    private fun showPolicyLink() {
        val fullText = SYJYAppMain.getAppString(R.string.plan_required)
        val highlightText = SYJYAppMain.getAppString(R.string.add_plan)
        val spannableString = SpannableString(fullText)
        // If the highlight string is absent, indexOf gives -1, no span is set and tvEmptyTip keeps
        // its existing text.
        val privacyIndex = fullText.indexOf(highlightText)
        if (privacyIndex != -1) {
            // The span covers the highlight's characters from the match.
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Reuses the add button's listener, so the link opens AddPlanFragment the
                        // same way the button does.
                        binding.btnAddPlan.performClick()
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(callback!!, R.color.red)
                        ds.isUnderlineText = true
                        ds.clearShadowLayer()
                    }
                },
                privacyIndex,
                privacyIndex + highlightText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvEmptyTip.text = spannableString
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            binding.tvEmptyTip.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * A nested class rather than an inner one, so it holds the fragment explicitly to reach
     * callback and lifecycleScope.
     */
    class PlanSelectCallback(
        private val item: PlanItem,
        private val planFragment :PlanFragment
    ) : ConfirmCallback {

        override fun onConfirm() {
            // 进入编辑页面
            val detailFragment = AddPlanFragment()
            val bundle = Bundle().apply {
                // The receiving fragment must read the item back under the key "date".
                putParcelable("date", item)
            }
            detailFragment.arguments = bundle
            planFragment.callback?.openFragment(detailFragment)
        }

        override fun onCancel() {
            // This is the same PlanItem object held in planItems, so the shared list sees status
            // true before the write completes.
            item.status=true
            val dao=SYJYDatabase.getDatabase(MainApplication.getApp()).planDao()
            // The insert is moved to Dispatchers.IO to keep the database write off the main
            // thread. The coroutine is cancelled if the fragment's lifecycle ends.
            planFragment.lifecycleScope.launch {
                withContext(Dispatchers.IO){
                    dao.insert(item)
                }
            }

        }
    }



}
