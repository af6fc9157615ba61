/*
 * Lets the user view, add and delete tags stored in the local database, with the list driven by an
 * observed LiveData. Tags from TagTypeTwoViewModel.tagItems flow into onTagsChanged, which refills
 * the shared tagList, hands it to the adapter and switches between the list and the empty-state
 * views. Adding and deleting never edit tagList directly: they write through the tag DAO on the IO
 * dispatcher, and the screen changes only when tagItems emits. The empty state shows a hint whose
 * linked part opens the same add dialog as the header button.
 */
package app.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.MainApplication
import app.ui.binding.AddTagBinding
import adapter.TagAdapter
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.SYJYAppMain
import com.dalrorel.mktapp.database.SYJYDatabase
import com.dalrorel.mktapp.model.roomuse.TagItem
import dialogs.InputCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.TagItemClickListener
import viewmodel.TagTypeTwoViewModel

/**
 * 标签设置的fragment
 */
class AddTagFragment : BasePageFragment() {

    /**
     * Receives tagList itself when it is built and again through setData after each refill.
     */
    private var tagAdapter: TagAdapter? = null

    //标签项的集合
    private val tagList = ArrayList<TagItem>()

    // 初始化 ViewModel
    private var tagViewModel: TagTypeTwoViewModel? = null

    /**
     * Inflated on the first read of binding, which happens in onCreateView; that same binding
     * object is then reused for the life of this fragment instance.
     */
    private val bindingLazy = lazy { AddTagBinding.inflate(layoutInflater) }
    val binding: AddTagBinding by bindingLazy

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.add_tag
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding.e.setHeaderBtnAction2(R.drawable.header_add) {
            showAddTagDialog()
        }
        // 初始化 ViewModel
        tagViewModel = TagTypeTwoViewModel(MainApplication.getApp(), viewLifecycleOwner )
        // Observing with viewLifecycleOwner ties updates to the view, so onTagsChanged does not
        // run after the view is destroyed; each emission replaces the whole list.
        tagViewModel?.tagItems?.observe( viewLifecycleOwner) { tags ->
            onTagsChanged( tags)
        }
        // callback must already be non-null here, or the !! throws while the view is being
        // created.
        tagAdapter = TagAdapter(callback!!, tagList)
        tagAdapter?.setOnItemClickListener(object :
            TagItemClickListener {
            override fun onItemClick(view: View, position: Int) {
            }

            override fun onDelete(position: Int) {
                binding.d.closeMenu()
                // The item is read before launching because the delete runs later on IO, and
                // tagList may be cleared and refilled by the observer in between.
                val deleteItem = tagList[position] // 先保存要删除的 item

                val tagDao = SYJYDatabase.getDatabase(MainApplication.getApp()).tagDao()
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        tagDao.delete(deleteItem)
                    }
                    // Runs back on the main thread once the IO block has finished; tagList is not
                    // edited here.
                    callback?.showToast(getString(R.string.syjy_add_delete_success_hint))
                }
            }
        })
        binding.d.setAdapter(tagAdapter)


        return binding.root
    }

    private fun showAddTagDialog() {
        val args = ArrayList<TagItem>()
        // 构建对话框
        callback?.showTagInputDialog(
            getString(R.string.syjy_input_tag_add_title),
            null,
            getString(R.string.syjy_input_tag_add_hint),
            args,
            object : InputCallback {
                override fun onTagConfirm(editText: String, tagAlong: Int) {
                    // New tags are always stored with tagAlong 2 and an id of 0L.
                    val item = TagItem(0L, editText, 2, "")
                    // 2. 获取保存到数据库
                    val tagDao = SYJYDatabase.getDatabase(MainApplication.getApp()).tagDao()
                    // The duplicate check uses the in-memory tagList: if an existing tag has the
                    // same content and tagAlong, a toast is shown and the method returns before
                    // any insert. For example, adding "work" is rejected when "work" with tagAlong
                    // 2 is already listed. The content comparison is an exact, case-sensitive
                    // match.
                    for (it in tagList) {
                        if(it.content == item.content&&it.tagAlong == item.tagAlong){
                            callback?.showToast(getString(R.string.syjy_add_duplicate_hint))
                            return
                        }
                    }
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            tagDao.insert(item)
                        }
                        callback?.showToast(getString(R.string.syjy_add_success_hint))

                    }


                }
                override fun onTextConfirm(str: String) {}
            })
    }

    /**
     * 当标签发生变化时更新UI
     * @param tags 标签项集合
     */
    private fun onTagsChanged(tags: List<TagItem>?) {
        // 处理标签数据变化
        tagList.clear()
        // The list is cleared and refilled rather than replaced, so the adapter keeps working on
        // the same object.
        tagList.addAll(tags!!)
        tagAdapter?.setData(tagList)
        updateEmptyState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, not only on first display.
        callback?.setInteractive(false)
    }

    /**
     * Exactly one of b and d is visible: b when tagList is empty, d otherwise.
     */
    private fun updateEmptyState() {
        if (tagList.isEmpty()) {
            binding.b.visibility = View.VISIBLE
            binding.d.visibility = View.GONE
            // The hint link is rebuilt every time the list becomes empty.
            showPolicyLink()
        } else {
            binding.b.visibility = View.GONE
            binding.d.visibility = View.VISIBLE
        }
    }

    private fun showPolicyLink(){
        val fullText = SYJYAppMain.getAppString(R.string.syjy_add_hint_part1)
        val clickableText = SYJYAppMain.getAppString(R.string.syjy_add_hint_part2)
        val spannableString = SpannableString(fullText)
        // 找到可点击文字在原始字符串中的位置
        val startIndex = fullText.indexOf(clickableText)
        // The span covers clickableText from the match. A missing match returns early and leaves
        // c unchanged.
        val endIndex = startIndex + clickableText.length
        if (startIndex == -1)return
        // 创建一个 ClickableSpan，用于处理点击事件
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 点击时执行的动作
                showAddTagDialog()
            }

            // 自定义点击样式
            override fun updateDrawState(ds: TextPaint) {
                // callback is used as the Context for the colour, so it must be non-null whenever
                // the span is drawn.
                ds.color = ContextCompat.getColor(callback!!,R.color.main_app_primary)
                ds.isUnderlineText = true // 是否显示下划线
                ds.clearShadowLayer()
            }
        }

        spannableString.setSpan(
            clickableSpan,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.c.text = spannableString
        // 设置 LinkMovementMethod，使点击事件生效
        // TextView.setMovementMethod 是 Android 中使 ClickableSpan 生效所必需的
        binding.c.movementMethod = android.text.method.LinkMovementMethod.getInstance()

    }

}
