/*
 * Holds the app's single Room database of drives, their locations and telematic events, at schema
 * version 3. getInstance builds it once under a lock and caches it, registering migrations that
 * add columns to the drive table one version at a time; driveDao is the only way in to the data.
 */
package com.zalsatia.madas.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zalsatia.madas.data.dao.DriveDao
import com.zalsatia.madas.data.definition.Drive
import com.zalsatia.madas.data.definition.DriveLocation
import com.zalsatia.madas.data.definition.DriveTelematicEvent

@Database(entities = [Drive::class, DriveLocation::class, DriveTelematicEvent::class], version = 3)
abstract class MadasDatabase : RoomDatabase() {
    companion object {
        /**
         * Existing rows get is_deleted = 0, so every drive stored before the upgrade reads as not
         * deleted.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE drive ADD COLUMN is_deleted INTEGER NOT NULL DEFAULT 0")
            }
        }
        /**
         * A version 2 database gains both point columns, each starting at 0 for existing drives.
         */
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE drive ADD COLUMN start_points INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE drive ADD COLUMN end_points INTEGER NOT NULL DEFAULT 0")
            }
        }

        @Volatile
        private var INSTANCE: MadasDatabase? = null

        fun getInstance(context: Context): MadasDatabase =
            synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    MadasDatabase::class.java, "madas-database"
                ).addMigrations(MIGRATION_1_2, MIGRATION_2_3).build().also { INSTANCE = it }
            }
    }


    abstract val driveDao: DriveDao
}
