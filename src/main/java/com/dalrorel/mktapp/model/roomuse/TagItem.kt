/*
 * Room row in tag_content holding tag text, an integer type and a tagAlong string.
 */
package com.dalrorel.mktapp.model.roomuse

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * An id of 0 means Room assigns one.
 */
@Parcelize
@Entity(tableName = "tag_content")
data class TagItem(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    var content: String,
    val type: Int,
    var tagAlong: String = ""
) : Parcelable
