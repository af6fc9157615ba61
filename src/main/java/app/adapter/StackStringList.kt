/*
 * The home page's entries of one day: each row shows the time span, the content and the tag.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemViewHolder
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.HomeContent

/**
 * Rows are read by index from the given list on every bind, so a change to that list shows only
 * after the adapter is notified or replaced.
 */
class StackStringList(private val items: List<HomeContent>) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.syjy_item_home_content, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // Start and end are joined with a hyphen as they are stored, so a start of 09:00 and an
        // end of 10:30 show as "09:00-10:30".
        holder.findView<TextView>(R.id.content_time).text = "${item.startTime}-${item.endTime}"
        holder.findView<TextView>(R.id.content_text).text = item.content
        holder.findView<TextView>(R.id.content_tag).text = item.tag
    }
}
