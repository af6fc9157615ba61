/*
 * The manage page's tasks of the chosen day as cards: title, content and type. Tapping a card
 * reports its task to the click listener; setItems hands in a new list.
 */
package adapter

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
 * Keeps only the list it was last given; setItems swaps that reference and redraws every row,
 * because no per-row difference is worked out.
 */
class PlanAdapter(private var items: List<PlanItem>) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Null until setOnPlanClickListener is called, so a card tapped before then reports nothing.
     */
    private var planClickListener: PlanClickListener? = null

    fun setOnPlanClickListener(listener: PlanClickListener) {
        planClickListener = listener
    }

    fun setItems(items: List<PlanItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.syjy_item_plan_grid, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.findView<TextView>(R.id.plan_title).text = item.title
        holder.findView<TextView>(R.id.plan_content).text = item.content
        // The view with the date id shows the task's type (dashType), not a date.
        holder.findView<TextView>(R.id.plan_date).text = item.dashType
        // The box only mirrors item.status and is disabled so the user can't toggle it from the
        // card.
        val done = holder.findView<CheckBox>(R.id.plan_check)
        done.isChecked = item.status
        done.isEnabled = false
        // The listener is read at tap time, so one set after binding still gets taps; item is
        // captured at bind time, so the card reports the task it was last bound to.
        holder.itemView.setOnClickListener { planClickListener?.onPlanClick(item) }
    }
}
