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
    abstract val taskDao: StepTaskDao

    companion object {
        lateinit var instance: DB

        fun build(context: Context) {
            instance = Room.databaseBuilder(
                context, DB::class.java, StringDecoder.decode("")
            ).fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }
    }
}
