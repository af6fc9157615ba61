/*
 * The type page's rows: the type and the count its page puts in tagAlong. A long press opens the
 * row's delete button (in a SYJYMenuRecyclerView); the button reports onItemDelete with the row's
 * position.
 */
package c5

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.BaseListAdapter
import app.recycler.ItemViewHolder
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.TagItem
import com.dalrorel.mktapp.ui.view.SYJYMenuRecyclerView
import listener.TagItemClickListener

class TagListAdapter(context: Context, data: List<TagItem>) :
    BaseListAdapter<TagItem>(context, data, R.layout.syjy_item_tag) {

    private var tagItemClickListener: TagItemClickListener? = null

    fun setOnTagItemClickListener(listener: TagItemClickListener) {
        tagItemClickListener = listener
        itemClickListener = object : OnItemClickListener {
            override fun onItemClick(adapter: RecyclerView.Adapter<*>, view: View, position: Int) {
                listener.onItemClick(view, position)
            }
        }
    }

    override fun bindItem(holder: ItemViewHolder, item: TagItem, position: Int) {
        holder.findView<TextView>(R.id.tag_text).text = item.content
        val count = holder.findView<TextView>(R.id.tag_count)
        count.visibility = View.VISIBLE
        count.text = item.tagAlong
        val delete = holder.findView<TextView>(R.id.tag_delete)
        delete.visibility = View.GONE
        delete.setOnClickListener { tagItemClickListener?.onItemDelete(position) }
        holder.itemView.setOnLongClickListener {
            (holder.itemView.parent as? SYJYMenuRecyclerView)?.openMenu(delete)
            true
        }
    }
}
