/*
 * The tag grid of the input dialog: at most one tag is chosen; tapping it again clears the choice.
 * selectedPosition is -1 while none is chosen.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemViewHolder
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.TagItem

class TagAdapter2(private val items: List<TagItem>) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Starts at -1, so no row is drawn as chosen until a tap or selectPosition.
     */
    private var selected = -1

    /**
     * Returns -1 when nothing is chosen, so callers must check before indexing their list.
     */
    fun selectedPosition(): Int = selected

    /**
     * No range check: a position outside the list leaves every row unchosen. All rows are redrawn
     * because both the old and the new choice change colour.
     */
    fun selectPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.syjy_item_text, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val text = holder.findView<TextView>(R.id.item_text)
        text.text = items[position].content
        val color = if (position == selected) R.color.btn_bg_color else R.color.text_color
        text.setTextColor(ContextCompat.getColor(text.context, color))
        holder.itemView.setOnClickListener {
            // Read at tap time, not bind time. With row 2 chosen, tapping row 2 sets -1 and clears
            // it; tapping row 4 moves the choice to 4.
            val clicked = holder.bindingAdapterPosition
            selectPosition(if (clicked == selected) -1 else clicked)
        }
    }
}
