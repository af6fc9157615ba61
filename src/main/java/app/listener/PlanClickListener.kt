/*
 * Two no-op hooks for a tapped PlanItem; NoticeFragment overrides only onItemClick.
 */
package app.listener

import com.dalrorel.mktapp.model.roomuse.PlanItem

/**
 * 计划列表项的点击回调; 使用者只实现它关心的那一个
 */
interface PlanClickListener {
    fun onItemClick(item: PlanItem) {}

    fun onPlanClick(item: PlanItem) {}
}
