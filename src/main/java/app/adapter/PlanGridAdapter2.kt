/*
 * The plan board's cards for the two-column grid; rows as in PlanListAdapter2.
 */
package app.adapter

import com.dalrorel.mktapp.R
import com.dalrorel.mktapp.model.roomuse.PlanItem

class PlanGridAdapter2(items: List<PlanItem>) : PlanListAdapter2(items, R.layout.syjy_item_plan_grid)
