/*
 * Room entity for one location sample of a drive; the relation classes link it to its drive by
 * matching drive_id to drive.id.
 */
package com.zalsatia.madas.data.definition

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "drive_location")
class DriveLocation {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = UUID.randomUUID().toString()


    /**
     * Nullable, so a sample without a drive_id matches no drive.
     */
    @ColumnInfo(name = "drive_id")
    var drive_id: String? = null

    @ColumnInfo(name = "latitude")
    var latitude: Double? = null

    @ColumnInfo(name = "longitude")
    var longitude: Double? = null

    @ColumnInfo(name = "speed")
    var speed: Float? = null

    @ColumnInfo(name = "timestamp")
    var timestamp: Long? = null
}
