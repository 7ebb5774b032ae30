/*
 * Room entity recording one telematic event as an integer event_type, attached to a drive through
 * drive_id.
 */
package com.zalsatia.madas.data.definition

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "drive_telematic_event")
class DriveTelematicEvent {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = UUID.randomUUID().toString()

    @ColumnInfo(name = "drive_id")
    var drive_id: String? = null

    @ColumnInfo(name = "event_type")
    var event_type: Int? = null
}
