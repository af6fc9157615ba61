/*
 * List adapter base whose rows report a tap, with the adapter and the row's position, to the one
 * listener set on it.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemViewHolder

abstract class ListAdapter2 : RecyclerView.Adapter<ItemViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(adapter: ListAdapter2, view: View?, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(this, it, holder.bindingAdapterPosition)
        }
        bindItem(holder, position)
    }

    abstract fun bindItem(holder: ItemViewHolder, position: Int)
}
