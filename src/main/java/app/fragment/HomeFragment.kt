/*
 * Shows a month calendar with a list of home items filtered to the chosen day, and a button that
 * opens the add-item page for that day or the login page. The view model's content list is cached
 * in homeContents; each new delivery resets the selection to today and runs refreshDate, which
 * filters the cache and switches between the list and the empty view. Tapping a calendar day
 * updates the header text and runs the same filter, and onResume puts the calendar, header and
 * list back on today.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.MainApplication
import app.adapter.StackStringList
import app.channel.CommonUtils
import app.channel.NavigationUtils
import app.channel.SessionManager
import app.ui.binding.HomeBinding
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.HomeContent
import java.util.Calendar
import java.util.Date
import viewmodel.HomeContentViewModel

class HomeFragment : BasePageFragment()
{

    private lateinit var viewModel : HomeContentViewModel

    private val homeContents = ArrayList<HomeContent>()
    private var selectedDate : Date? = null
    /**
     * Inflated once per fragment instance, so every call to onCreateView hands back the same root
     * view and the same child widgets.
     */
    private val binding : HomeBinding by lazy {
        HomeBinding.inflate( layoutInflater )
        }

    @JvmName("homeBinding") private fun getBinding() : HomeBinding {return binding}

    // Logged-in users add an item for the selected date; everyone else is sent to login
    private fun onActionClick(view : View){
        val manager = SessionManager.getInstance()
        if(manager != null && manager.isLoggedIn){
            val fragment = HomeAddItemFragment()
            val bundle = Bundle()
            // selectedDate is the day the header names: today from onResume, or the day tapped.
            bundle.putSerializable("dateTime",selectedDate)
            fragment.arguments = bundle
            getCallback()?.addFragment(fragment)
         }else{
            // The !! throws if this fragment is not attached to a BaseActivity, because openLogin
            // needs a non-null callback.
            NavigationUtils.openLogin(getCallback()!!,0,"HOME_PAGE")
        }
    }

    private fun onHomeContentLoaded( array : List<HomeContent> )
    {
        // Each delivery replaces the whole cache rather than merging, then moves the selection
        // back to today, even if the user had picked another day.
        homeContents.clear()
        homeContents.addAll( array )

        val date = Calendar.getInstance().time
        refreshDate(date)
    }

    private fun refreshDate(date : Date){
        selectedDate = date
        // Items are matched by plain string equality, so getDate() has to return this exact
        // pattern; a stored value with a time part or other separators never matches and the day
        // shows as empty.
        val dateText = CommonUtils.formatDateWithPattern(date,"yyyy-MM-dd")
        val items = ArrayList<HomeContent>()
        items.addAll( homeContents.filter {
            it.date == dateText
        } )

        // On an empty result the previous adapter stays attached but hidden, so its old rows would
        // reappear only when a later refresh builds a new adapter.
        if( items.size == 0 ) {
            getBinding().recyclerView.visibility = View.GONE
            getBinding().emptyView.visibility = View.VISIBLE
        }else {
            getBinding().recyclerView.visibility = View.VISIBLE
            getBinding().emptyView.visibility = View.GONE
            // A new adapter is built on every non-empty refresh instead of updating the existing
            // one.
            adapter = StackStringList( items )
            getBinding().recyclerView.adapter = adapter
        }
    }

    private var adapter : StackStringList? = null

    // Tapping the empty view behaves like the action button
    private fun onHeaderClick(view : View){
        getBinding().actionButton.performClick()
    }

    override fun onCreateView( inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle? ) : View? {
        // A new view model is created each time the view is created and is bound to the view's
        // lifecycle, not the fragment's.
        viewModel = HomeContentViewModel(MainApplication.getApp(),viewLifecycleOwner)
        getBinding().actionButton.setOnClickListener {
            onActionClick(it)
        }
        getBinding().emptyView.setOnClickListener {
            onHeaderClick(it)
        }
        getBinding().calendarView.setOnDateChangedListener( object : OnDateSelectedListener {
            override fun onDateSelected(widget: MaterialCalendarView, date : CalendarDay, selected: Boolean) {
                val last = date.date
                // The header uses the pattern from resources, while refreshDate filters with its
                // own fixed pattern, so the two texts can differ.
                val dateText = CommonUtils.formatDateWithPattern(last,getString(R.string.syjy_format_days))
                getBinding().dateText.text = dateText
                refreshDate(date.date)
            }
        } )

        // Observing with viewLifecycleOwner stops deliveries once the view is destroyed; each
        // emission runs onHomeContentLoaded.
        viewModel.getHomeContents().observe(viewLifecycleOwner , {

            onHomeContentLoaded(it)
        })

        // The root comes from the binding, so the base class's inflation of getLayoutId and its
        // initViews and initData calls do not run for this fragment.
        return getBinding().root
    }

    override fun onResume(){
        super.onResume()
        getCallback()?.setBottomBarVisible(true)

        // The calendar highlight, the header and, through refreshDate, selectedDate and the list
        // all go back to today.
        getBinding().calendarView.setSelectedDate(Calendar.getInstance())

        val date = Calendar.getInstance().time
        val dateText = CommonUtils.formatDateWithPattern(date,getString(R.string.syjy_format_days))
        getBinding().dateText.text = dateText
        refreshDate(date)
    }

    override fun getLayoutId() = R.layout.home
    override fun initViews() {

    }

    override fun initData() {

    }
}
