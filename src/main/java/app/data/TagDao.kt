/*
 * Room access to the tag_content rows. The type column sorts them: 1 for a plan type (with the tag
 * it carries in tagAlong), 2 for a tag.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalrorel.mktapp.model.roomuse.TagItem

@Dao
interface TagDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: TagItem): Long

    @Update
    fun update(item: TagItem)

    @Delete
    fun delete(item: TagItem)

    @Query("SELECT * FROM tag_content WHERE type = :type ORDER BY id")
    fun getTagsByType(type: Int): LiveData<List<TagItem>>
}
