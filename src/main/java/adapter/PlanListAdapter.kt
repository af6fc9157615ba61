/*
 * The recycle bin's rows: title, content and target day. In edit mode each row shows a check box,
 * and tapping a row marks its plan selected or not for the bin's clean.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemViewHolder
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.PlanItem

/**
 * Open, with the layout as a parameter, so PlanGridAdapter reuses this binding with the grid card;
 * the list itself is fixed, and only each item's isSelected flag changes.
 */
open class PlanListAdapter(
    private val items: List<PlanItem>,
    private val layoutId: Int = R.layout.syjy_item_plan
) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Setting it redraws every row so all check boxes show or hide at once.
     */
    var isEditMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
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
        val check = holder.findView<CheckBox>(R.id.plan_check)
        // GONE outside edit mode so the row takes no space for the box; it is disabled, so only
        // the row tap below changes selection.
        check.visibility = if (isEditMode) View.VISIBLE else View.GONE
        check.isChecked = item.isSelected
        check.isEnabled = false
        // Outside edit mode a tap does nothing. The position is read at tap time, so the right row
        // is redrawn even if rows moved after binding: a plan going from unselected to selected
        // gets just its own row redrawn with the box checked.
        holder.itemView.setOnClickListener {
            if (isEditMode) {
                item.isSelected = !item.isSelected
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }
}
