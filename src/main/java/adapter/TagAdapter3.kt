/*
 * The manage page's row of type filters. Tapping one draws it as chosen and reports it to the
 * click listener; setItems hands in a new list.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemViewHolder
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.TagItem

class TagAdapter3(private var items: List<TagItem>) : RecyclerView.Adapter<ItemViewHolder>() {

    private var tagClickListener: TagClickListener? = null
    private var selected = 0

    fun setOnTagClickListener(listener: TagClickListener) {
        tagClickListener = listener
    }

    fun setItems(items: List<TagItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // the shared row is a screen wide; in this horizontal list each chip is as wide as its text
        val view = LayoutInflater.from(parent.context).inflate(R.layout.syjy_item_text, parent, false)
        view.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val text = holder.findView<TextView>(R.id.item_text)
        text.text = item.content
        val color = if (position == selected) R.color.btn_bg_color else R.color.text_color
        text.setTextColor(ContextCompat.getColor(text.context, color))
        holder.itemView.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            tagClickListener?.onTagClick(item)
        }
    }
}
