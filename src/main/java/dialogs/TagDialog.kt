/*
 * Collects a line of text plus an optional category picked from a three-column grid of tags, then
 * reports them through InputCallback. The create helper fills in the title, hint and tag list.
 * When an item is given, it also pre-fills that item's text and selects its matching tag. setTags
 * must run before setTag, or there is nothing to match. Confirm reports the text with the
 * adapter's selected position, while the text-only button reports the text alone.
 */
package dialogs

import adapters.TagAdapter2
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.TagDialogBinding
import com.dalrorel.mktapp.model.roomuse.TagItem

class TagDialog(context: Context) : Dialog(context) {

    companion object {
        fun create(
            context: Context,
            item: TagItem?,
            title: String,
            hint: String,
            tagList: ArrayList<TagItem>,
            callback: InputCallback?
        ): TagDialog {
            val tagDialog = TagDialog(context)
            if (callback != null) {
                tagDialog.setCallback(callback)
            }
            tagDialog.setTitle(title)
            tagDialog.setHint(hint)
            tagDialog.setTags(tagList)
            if (item != null) {
                tagDialog.setTag(item)
            }
            return tagDialog
        }
    }

    private val binding: TagDialogBinding by lazy {
        TagDialogBinding.inflate(layoutInflater)
    }

    private var callback: InputCallback? = null

    private val tagItems: ArrayList<TagItem> = ArrayList()
    /**
     * The adapter is given this same list instance, so setTags updates what it shows by changing
     * the list in place instead of replacing it.
     */
    private val adapter: TagAdapter2 = TagAdapter2(tagItems)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)

        binding.confirmButton.setOnClickListener {
            onConfirmClick(it)
        }

        binding.textOnlyButton.setOnClickListener {
            onTextOnlyClick(it)
        }

        binding.tagRecycler.layoutManager = GridLayoutManager(context, 3)
        binding.tagRecycler.adapter = adapter
    }

    fun onConfirmClick(view: View) {
        dismiss()
        // With no tags the position sent is 0, and the adapter's selection is not consulted.
        if (tagItems.isEmpty()) {
            callback?.onTagConfirm(binding.input.text.toString().trim(), 0)
        } else {
            // Input is trimmed, so text made only of spaces is reported as empty.
            callback?.onTagConfirm(binding.input.text.toString().trim(), adapter.selectedPosition())
        }
    }

    fun onTextOnlyClick(view: View) {
        dismiss()
        callback?.onTextConfirm(binding.input.text.toString().trim())
    }

    private fun selectTag(item: TagItem) {
        binding.input.setText(item.content)
        // An empty tagAlong leaves the selection untouched. Otherwise selectPosition is called, in
        // list order, for every tag whose content equals tagAlong.
        if (item.tagAlong.isNotEmpty()) {
            for (tag in tagItems) {
                if (tag.content == item.tagAlong) {
                    adapter.selectPosition(tagItems.indexOf(tag))
                }
            }
        }
    }

    fun setCallback(callback: InputCallback) {
        this.callback = callback
    }

    fun setTitle(info: String) {
        binding.titleText.text = info
    }

    fun setHint(info: String) {
        binding.input.hint = info
    }

    fun setTags(list: ArrayList<TagItem>) {
        tagItems.clear()
        tagItems.addAll(list)
        // An empty list hides the grid with GONE, so it takes no space; a non-empty one tells the
        // adapter to redraw everything.
        if (tagItems.isNotEmpty()) {
            binding.tagRecycler.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        } else {
            binding.tagRecycler.visibility = View.GONE
        }
    }

    fun setTag(model: TagItem) {
        selectTag(model)
    }
}
