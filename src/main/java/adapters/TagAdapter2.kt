package adapters

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorel.mktapp.model.roomuse.TagItem

/**
 * 标签网格, 单选: 点选一项即成为选中项.
 */
class TagAdapter2(private val tagItems: ArrayList<TagItem>) :
    RecyclerView.Adapter<TagAdapter2.TagHolder>() {

    private var selected = 0

    class TagHolder(val tagText: TextView) : RecyclerView.ViewHolder(tagText)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val tagText = TextView(parent.context)
        tagText.gravity = Gravity.CENTER
        tagText.setPadding(8, 16, 8, 16)
        return TagHolder(tagText)
    }

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        holder.tagText.text = tagItems[position].content
        holder.tagText.isSelected = position == selected
        holder.tagText.setTextColor(if (position == selected) Color.WHITE else Color.DKGRAY)
        holder.tagText.setBackgroundColor(if (position == selected) 0xFF057DFF.toInt() else Color.TRANSPARENT)
        holder.tagText.setOnClickListener { selectPosition(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = tagItems.size

    fun selectedPosition(): Int = selected

    fun selectPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }
}
