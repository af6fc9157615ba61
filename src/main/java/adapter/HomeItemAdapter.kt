/*
 * Rows of text for the my page menu and the company info list; tapping a row runs its action.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemViewHolder
import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.home.HomeItem

class HomeItemAdapter(private val items: MutableList<HomeItem>) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.syjy_item_text, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.findView<TextView>(R.id.item_text).text = item.text
        holder.itemView.setOnClickListener { item.action() }
    }
}
