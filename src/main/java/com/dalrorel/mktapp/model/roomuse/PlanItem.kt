/*
 * Room row in plan_item for a typed plan entry with a title, content, times and flags.
 */
package com.dalrorel.mktapp.model.roomuse

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Mutable fields allow editing in place, and an id of 0 gets a Room-generated key.
 */
@Parcelize
@Entity(tableName = "plan_item")
data class PlanItem(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    var type: Int,
    var title: String,
    var content: String,
    var time: String,
    var targetTime: String = "",
    var status: Boolean = false,
    var isSelected: Boolean = false,
    val dashType: String = "",
    var tag: String = ""
) : Parcelable
