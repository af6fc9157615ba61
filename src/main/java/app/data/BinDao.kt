/*
 * Room access to the plan_item rows. The type column sorts them: 0 for a task of the day (edit task
 * page), 1 for a plan (add plan page), 2 for a row moved to the recycle bin. Moving to the bin and
 * back is an update of the type; only the bin's clean removes a row.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalrorel.mktapp.model.roomuse.PlanItem

@Dao
interface BinDao {

    /**
     * A row whose id is already stored is replaced, so the plan board writes a changed status
     * through insert as well.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: PlanItem): Long

    @Update
    fun update(item: PlanItem)

    @Query("DELETE FROM plan_item WHERE id = :id")
    fun delete(id: Long)

    @Query("SELECT * FROM plan_item WHERE type = :type ORDER BY targetTime, id")
    fun getPlansByType(type: Int): LiveData<List<PlanItem>>
}
