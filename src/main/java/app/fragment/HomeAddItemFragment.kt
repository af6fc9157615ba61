/*
 * Shows a form for adding a timed entry for the date passed in the fragment arguments, and saves
 * it to the local Room database. onCreateView reads the date, wires the click handlers and starts
 * observing the tag list from the view model; each result refills the tag spinner, with a
 * placeholder as its first entry. Saving checks both time fields and the content, builds a
 * HomeContent row keyed by the day, inserts it on the IO dispatcher and then asks the host to
 * confirm before closing the page.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.MainApplication
import app.listener.ConfirmCallback
import app.callback.OnItemSelectedCallback
import app.channel.CommonUtils
import app.ui.binding.HomeAddItemBinding
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.database.SYJYDatabase
import com.dalrorel.mktapp.model.roomuse.HomeContent
import com.dalrorel.mktapp.model.roomuse.TagItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import viewmodel.TagTypeTwoViewModel

/**
 * 首页添加事项 Fragment
 */
class HomeAddItemFragment : BasePageFragment() {

    /**
     * Inflated lazily on first access, so the first use in onCreateView creates the view tree that
     * is returned as the fragment's root.
     */
    private val binding by lazy { HomeAddItemBinding.inflate(layoutInflater) }

    /**
     * Day the new entry belongs to. It stays null when there are no arguments, and then
     * onSaveClicked builds nothing.
     */
    private var date: Date? = null
    private lateinit var viewModel: TagTypeTwoViewModel

    override fun getLayoutId(): Int = R.layout.home_add_item

    override fun initViews() {}
    override fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let { bundle ->
            date = bundle.getSerializable("dateTime") as Date
        }

        // Built per view, since it is handed viewLifecycleOwner.
        viewModel = TagTypeTwoViewModel(MainApplication.getApp(), viewLifecycleOwner)

        binding.apply {
            syjyTaskStartTime.setOnClickListener { onStartTimeClicked(it) }
            syjyTaskEndTime.setOnClickListener { onEndTimeClicked(it) }
            syjyTaskDate.setSelectedDate(date)
            // Shows the date using the pattern held in the syjy_format_days string resource.
            syjyTaskDays.setText(date?.let { CommonUtils.formatDateWithPattern(it, getString(R.string.syjy_format_days)) })
            syjySaveButton.setOnClickListener { onSaveClicked(it) }
        }

        // Each emission rebuilds the tag spinner. Observation is tied to the view lifecycle, so it
        // stops when the view is destroyed.
        viewModel.getTagItems().observe(viewLifecycleOwner) { onTagsLoaded(it) }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Turns off any loading indicator the host shows once this page is visible.
        callback?.setLoading(false)
    }

    private fun onStartTimeClicked(v: View) {
        // The picked hour and minute are formatted by CommonUtils.formatTime and written into the
        // field that onSaveClicked checks later.
        callback?.showTimePicker { _, hour, minute ->
            binding.syjyTaskStartTime.setText(
                CommonUtils.formatTime(hour, minute)
            )
        }
    }

    private fun onEndTimeClicked(v: View) {
        callback?.showTimePicker { _, hour, minute ->
            binding.syjyTaskEndTime.setText(
                CommonUtils.formatTime(hour, minute)
            )
        }
    }

    private fun onSaveClicked(v: View?) {
        // A time counts as entered when the trimmed text, with its colons removed, is numeric. For
        // example, "09:30" is checked as "0930".
        if (!CommonUtils.isNumeric(
                binding.syjyTaskStartTime.text
                    .toString()
                    .trim()
                    .replace(":", "")
            )
        ) {
            callback?.showToast("请输入开始时间")
            return
        }
        if (!CommonUtils.isNumeric(
                binding.syjyTaskEndTime.text
                    .toString()
                    .trim()
                    .replace(":", "")
            )
        ) {
            callback?.showToast("请输入结束时间")
            return
        }
        if (binding.syjyTaskContent.text.toString().trim().isEmpty()) {
            callback?.showToast("请输入内容")
            return
        }

        // Day key in yyyy-MM-dd form. With no date this is null, so the let below skips the insert
        // and no message is shown.
        val fullDate = date?.let { CommonUtils.formatDateWithPattern(it, "yyyy-MM-dd") }
        val dao = SYJYDatabase.getDatabase(MainApplication.getApp()).homeDao()

        // Position 0 is the placeholder added in onTagsLoaded, so choosing it stores an empty tag
        // instead of the placeholder text.
        val tagValue = if (binding.syjyTaskTagInput.selectedItemPosition == 0) ""
        else binding.syjyTaskTagInput.selectedItem.toString()

        fullDate?.let {
            val item = HomeContent(
                startTime = binding.syjyTaskStartTime.text.toString().trim(),
                endTime = binding.syjyTaskEndTime.text.toString().trim(),
                content = binding.syjyTaskContent.text.toString().trim(),
                date = it,
                tag = tagValue
            )

            // The insert runs on the IO dispatcher. The confirm dialog appears only after the
            // insert returns and execution is back in lifecycleScope's main-thread context.
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { dao.insert(item) }
                callback?.showConfirm(getString(R.string.syjy_add_success_hint), object : ConfirmCallback {
                    // Confirming closes the page; cancelling leaves the form open.
                    override fun onConfirm() { callback?.finishPage() }
                    override fun onCancel() {}
                })
            }
        }
    }

    private fun onTagsLoaded(items: List<TagItem>) {
        // The placeholder is always entry 0, followed by each tag's content in the order
        // delivered; the position check in onSaveClicked relies on this.
        val list = ArrayList<String>().apply {
            add(getString(R.string.default_pick_text))
            items.forEach { add(it.content) }
        }
        CommonUtils.setupSpinner(callback!!, list,
            binding.syjyTaskTagInput, false,
            object : OnItemSelectedCallback {
                // Selection changes are ignored here; the chosen tag is read from the spinner at
                // save time.
                override fun onItemSelected(position: Int) {}
            })
    }
}
