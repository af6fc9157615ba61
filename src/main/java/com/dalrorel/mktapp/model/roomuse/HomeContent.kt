/*
 * Room row holding content with start and end times, a date and a tag, and it can be passed as a
 * Parcelable.
 */
package com.dalrorel.mktapp.model.roomuse

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * An id of 0 makes Room generate the key on insert.
 */
@Parcelize
@Entity(tableName = "home_content")
data class HomeContent(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val startTime: String,
    val endTime: String,
    val content: String,
    val date: String,
    val tag: String
) : Parcelable
