/*
 * Declares the queries and writes Room runs against the drive tables. LiveData methods re-emit
 * whenever the tables they read change, while plain-return methods run once on the calling thread.
 * Relation queries load drive rows and then their child rows, so @Transaction makes them read from
 * one consistent state.
 */
package com.zalsatia.madas.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.zalsatia.madas.data.definition.Drive
import com.zalsatia.madas.data.definition.DriveLocation
import com.zalsatia.madas.data.definition.DriveTelematicEvent
import com.zalsatia.madas.data.definition.DriveWithDriveLocation
import com.zalsatia.madas.data.definition.DriveWithDriveTelematicEvent
import com.zalsatia.madas.data.definition.DriveWithLocationsAndTelematicEvents

@Dao
interface DriveDao {
    @Query("SELECT * from drive")
    fun getAll(): LiveData<List<Drive>>

    /**
     * Skips drives still in progress (no end_time) and soft-deleted ones, newest end first.
     */
    @Query("SELECT * from drive WHERE end_time is not null AND is_deleted is 0 order by end_time desc")
    fun getAllTerminatedDrives(): LiveData<List<Drive>>

    @Query("SELECT * from drive WHERE end_time is not null AND is_deleted is 0 order by end_time desc")
    @Transaction
    fun getTerminatedFullyPopulatedDrives(): LiveData<List<DriveWithLocationsAndTelematicEvents>>

    @Transaction
    @Query("SELECT * from drive WHERE id = :id")
    fun getFullyPopulatedDriveById(id: String): LiveData<DriveWithLocationsAndTelematicEvents?>

    /**
     * REPLACE means inserting a drive whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = REPLACE)
    fun insert(drive: Drive)

    @Update
    fun update(drive: Drive)

    // Soft delete: the caller sets isDeleted and the row is updated
    @Update
    fun deleteDrive(drive: Drive)

    /**
     * Removes every drive row permanently, unlike the soft delete above.
     */
    @Query("DELETE from drive")
    fun deleteAll()

    /**
     * Returns an empty list when no drive is in progress, and includes soft-deleted rows.
     */
    @Query("SELECT * FROM drive WHERE end_time is null")
    fun findUnterminatedDrive(): List<Drive>

    @Insert(onConflict = REPLACE)
    fun insertLocation(location: DriveLocation)

    @Insert(onConflict = REPLACE)
    fun insertTelematicEvent(event: DriveTelematicEvent)


    @Transaction
    @Query("SELECT * from drive")
    fun getAllDrivesWithLocations(): List<DriveWithDriveLocation>

    @Transaction
    @Query("SELECT * from drive")
    fun getAllDrivesWithTelematicEvents(): List<DriveWithDriveTelematicEvent>

    @Transaction
    @Query("SELECT * from drive")
    fun getAllFullyPopulatedDrives(): List<DriveWithLocationsAndTelematicEvents>
}
