/*
 * The plan board's notices: the plans that are not done and whose day has come (target day today
 * or earlier), with an empty hint when there are none. Tapping one opens it in AddPlanFragment.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.MainApplication
import app.adapter.PlanListAdapter2
import app.channel.CommonUtils
import app.listener.PlanClickListener
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.PlanItem
import java.util.Calendar
import viewmodel.PlanTypeOneSecondViewModel

class NoticeFragment : BasePageFragment() {

    /**
     * Shared with the adapter by reference: the observer refills this same list in place, so the
     * adapter sees the new rows once notified.
     */
    private val notices = ArrayList<PlanItem>()
    private lateinit var list: RecyclerView
    private lateinit var emptyView: TextView

    override fun getLayoutId(): Int = R.layout.fragment_notice

    override fun initViews() {
        list = rootView.findViewById(R.id.rv_notice)!!
        emptyView = rootView.findViewById(R.id.tv_notice_empty)!!
        list.layoutManager = LinearLayoutManager(requireContext())
        val adapter = PlanListAdapter2(notices)
        adapter.setClickListener(object : PlanClickListener {
            override fun onItemClick(item: PlanItem) {
                val fragment = AddPlanFragment()
                // The tapped plan itself goes to AddPlanFragment as a Parcelable under the "date"
                // key.
                fragment.arguments = Bundle().apply { putParcelable("date", item) }
                // Does nothing when no callback is attached.
                callback?.openFragment(fragment)
            }
        })
        list.adapter = adapter
    }

    override fun initData() {
        // Computed once per initData call. Zero-padded yyyy-MM-dd strings compare in the same
        // order as the days they name, so the string test below keeps days up to today as long as
        // targetTime uses this pattern.
        val today = CommonUtils.formatDateWithPattern(Calendar.getInstance().time, "yyyy-MM-dd")
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
        PlanTypeOneSecondViewModel(MainApplication.getApp(), viewLifecycleOwner).planItems
            .observe(viewLifecycleOwner) { plans ->
                notices.clear()
                notices.addAll(plans.filter { !it.status && it.targetTime <= today })
                // A full refresh, since the whole list is replaced on each emission.
                list.adapter?.notifyDataSetChanged()
                emptyView.visibility = if (notices.isEmpty()) View.VISIBLE else View.GONE
            }
    }

    override fun onResume() {
        super.onResume()
        // Hides the bottom bar each time this page returns to the foreground.
        callback?.setBottomBarVisible(false)
    }
}
