/*
 * The plan board's rows: title, content, target day and a done mark. Tapping a row reports its plan
 * to the click listener, which decides what a done plan does.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.PlanClickListener
import app.recycler.ItemViewHolder
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.PlanItem

/**
 * The class is open so a subclass can reuse the binding with another row layout. layoutId defaults
 * to the list row and is inflated for every new holder.
 */
open class PlanListAdapter2(
    private val items: List<PlanItem>,
    private val layoutId: Int = R.layout.syjy_item_plan
) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * This is null until setClickListener is called, so taps before then do nothing. A later call
     * replaces the earlier listener.
     */
    private var clickListener: PlanClickListener? = null

    fun setClickListener(listener: PlanClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.findView<TextView>(R.id.plan_title).text = item.title
        holder.findView<TextView>(R.id.plan_content).text = item.content
        holder.findView<TextView>(R.id.plan_date).text = item.targetTime
        val done = holder.findView<CheckBox>(R.id.plan_check)
        // The box mirrors the stored status but is disabled, so the user cannot toggle it in
        // place.
        done.isChecked = item.status
        done.isEnabled = false
        // The lambda captures the item bound at this position, so a recycled holder gets a new
        // listener on each bind and reports the plan it now shows.
        holder.itemView.setOnClickListener { clickListener?.onItemClick(item) }
    }
}
