/*
 * Room access to the home_content rows of the day schedule: the home page observes them all and the
 * add-item page inserts one.
 */
package app.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalrorel.mktapp.model.roomuse.HomeContent

@Dao
interface HomeContentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: HomeContent): Long

    @Query("SELECT * FROM home_content ORDER BY date, startTime")
    fun getAll(): LiveData<List<HomeContent>>
}
