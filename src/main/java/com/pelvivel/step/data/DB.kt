/*
 * Room database over the StepTask table, kept as one process-wide instance in the companion. init
 * or build must run before instance or getInstance is read, or the lateinit property throws. A
 * schema version change wipes stored data instead of migrating it, and queries may run on the main
 * thread.
 */
package com.pelvivel.step.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.config.StepTask
import app.config.StepTaskDao
import app.config.StringDecoder

@Database(entities = [StepTask::class], version = 1, exportSchema = false)
abstract class DB : RoomDatabase() {
    abstract fun getTaskDao(): StepTaskDao

    // Kotlin 调用方两种写法都有：taskDao 与 getTaskDao()
    val taskDao: StepTaskDao
        /**
         * JvmName makes the getter appear as taskDao() to Java callers, next to the abstract
         * getTaskDao().
         */
        @JvmName("taskDao") get() = getTaskDao()

    companion object {
        @get:JvmName("instance")
        lateinit var instance: DB

        fun getInstance(): DB = instance

        fun init(context: Context) = build(context)

        fun build(context: Context) {
            // Each call replaces the stored instance with a newly built database and does not
            // close the earlier one.
            instance = Room.databaseBuilder(
                context, DB::class.java, StringDecoder.decode("")
            ).fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }
    }
}
