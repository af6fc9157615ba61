/*
 * Binds a list of items to RecyclerView rows inflated from one layout, and leaves the per-row
 * binding to subclasses through bindItem. Each bound row stores its adapter position in its view
 * tag. The adapter is the click listener of every row it creates, so onClick reads that tag back
 * and passes it to itemClickListener.
 */
package app.adapter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemViewHolder

abstract class BaseListAdapter<T>(
    val context: Context,
    var data: List<T>,
    val layoutId: Int
) : RecyclerView.Adapter<ItemViewHolder>(), View.OnClickListener {

    var itemClickListener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The tag is rewritten on every bind, so a recycled view reports the position of the item
        // it shows now.
        holder.itemView.tag = position
        bindItem(holder, data[position], position);
    }
    abstract fun bindItem(holder: ItemViewHolder, item: T, position: Int);

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        var view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.setOnClickListener(this);
        return ItemViewHolder(view);
    }

    override fun getItemCount(): Int {
        return data.size;
    }

    @JvmName("updateData")
    fun setData(data: List<T>) {
        this.data = data
        notifyDataSetChanged()
    }

    // 添加点击事件回调接口
    interface OnItemClickListener {
        fun onItemClick(adapter: RecyclerView.Adapter<*>, view: View, position: Int)
    }

    override fun onClick(v: View) {
        val position = v.tag as? Int ?: return

        itemClickListener?.onItemClick(this, v, position)

    }
}
