/*
 * The planner main screen's bottom menu: home, manage, calendar and my page, in the order the
 * screen's click handler switches on. The row at selectedIndex is drawn as chosen.
 */
package adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.recycler.ItemViewHolder
import com.dalrorel.mktapp.R
import recycler.ListAdapter2

class MenuAdapter(private val activity: Activity) : ListAdapter2() {

    private val titles = intArrayOf(
        R.string.syjy_menu_home,
        R.string.syjy_menu_manage,
        R.string.syjy_menu_calendar,
        R.string.syjy_menu_my
    )

    var selectedIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.syjy_item_text, parent, false))
    }

    override fun getItemCount(): Int = titles.size

    override fun bindItem(holder: ItemViewHolder, position: Int) {
        val text = holder.findView<TextView>(R.id.item_text)
        text.setText(titles[position])
        val color = if (position == selectedIndex) R.color.btn_bg_color else R.color.text_color
        text.setTextColor(ContextCompat.getColor(activity, color))
    }
}
