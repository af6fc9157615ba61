/*
 * The tag page's rows. A long press opens the row's delete button (in a SYJYMenuRecyclerView);
 * the button reports onDelete with the row's position.
 */
package adapter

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

class TagAdapter(context: Context, data: List<TagItem>) :
    BaseListAdapter<TagItem>(context, data, R.layout.syjy_item_tag) {

    /**
     * Kept for the delete button; null until setOnItemClickListener is called, so delete taps
     * before then report nothing.
     */
    private var tagItemClickListener: TagItemClickListener? = null

    fun setOnItemClickListener(listener: TagItemClickListener) {
        tagItemClickListener = listener
        // The same listener is also wrapped as the base adapter's itemClickListener, passing on
        // only the view and position and dropping the adapter argument.
        itemClickListener = object : OnItemClickListener {
            override fun onItemClick(adapter: RecyclerView.Adapter<*>, view: View, position: Int) {
                listener.onItemClick(view, position)
            }
        }
    }

    override fun bindItem(holder: ItemViewHolder, item: TagItem, position: Int) {
        holder.findView<TextView>(R.id.tag_text).text = item.content
        holder.findView<TextView>(R.id.tag_count).visibility = View.GONE
        val delete = holder.findView<TextView>(R.id.tag_delete)
        // Hidden on every bind so a reused row doesn't show an open button; position is captured
        // at bind time, so onDelete gets the position the row had when last bound.
        delete.visibility = View.GONE
        delete.setOnClickListener { tagItemClickListener?.onDelete(position) }
        // Returning true marks the long press as handled even when the parent is not a
        // SYJYMenuRecyclerView and nothing opens.
        holder.itemView.setOnLongClickListener {
            (holder.itemView.parent as? SYJYMenuRecyclerView)?.openMenu(delete)
            true
        }
    }
}
