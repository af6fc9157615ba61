/*
 * Room database of home content, plan and tag rows, kept as one instance per account. getDatabase
 * reads the phone of the current session account. If the instance was built for a different
 * phone, it closes that instance and builds a new database file named after the current phone. The
 * phone stored on each instance is how such a mismatch is detected.
 */
package com.dalrorel.mktapp.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import app.channel.SessionManager
import app.data.BinDao
import app.data.HomeContentDao
import app.data.TagDao

import com.dalrorel.mktapp.model.roomuse.HomeContent
import com.dalrorel.mktapp.model.roomuse.PlanItem
import com.dalrorel.mktapp.model.roomuse.TagItem

@Database(
    entities = [HomeContent::class, PlanItem::class, TagItem::class],
    version = 1,
    exportSchema = false
)
abstract class SYJYDatabase :  RoomDatabase() {

    abstract fun homeDao(): HomeContentDao
    abstract fun planDao(): BinDao
    abstract fun tagDao(): TagDao

    /**
     * Set by buildDatabase and compared in getDatabase to decide whether the open instance matches
     * the session account.
     */
    private var userPhone: String? = null

    fun getUserPhone(): String? {
        return userPhone
    }

    fun setUserPhone(phone: String?) {
        this.userPhone = phone
    }


    companion object{

        @Volatile
        private var INSTANCE: SYJYDatabase? = null

        fun buildDatabase(context: Context, phone: String?): SYJYDatabase {
            // A null phone gives a name ending in "null", so every session without a phone shares
            // one file.
            val dbName = "xhsb_database_$phone"
            val instance = Room.databaseBuilder(
                context.applicationContext,
                SYJYDatabase::class.java,dbName)
                .fallbackToDestructiveMigration()
                .build()
            instance.setUserPhone(phone)
            return instance
        }

        fun getDatabase(context: Context): SYJYDatabase {
            val session = SessionManager.getInstance()
            val account = session?.account
            val phone = account?.phone

            // The account check and the build run under one lock, so two threads cannot close or
            // build the shared instance at the same time.
            return synchronized(this) {
                // A database that belongs to another account is closed and dropped
                val current = INSTANCE
                if (current != null && current.getUserPhone() != phone) {
                    current.close()
                    INSTANCE = null
                }
                INSTANCE ?: buildDatabase(context.applicationContext, phone).also { INSTANCE = it }
            }

        }

    }

}
