/*
 * The recycle bin's cards for the two-column grid; rows as in PlanListAdapter.
 */
package adapter

import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.PlanItem

class PlanGridAdapter(items: List<PlanItem>) : PlanListAdapter(items, R.layout.syjy_item_plan_grid)
