/*
 * Pairs one drive row with both child lists, each filled by matching drive_id to the drive's id; a
 * drive without children gets empty lists.
 */
package com.zalsatia.madas.data.definition

import androidx.room.Embedded
import androidx.room.Relation

class DriveWithLocationsAndTelematicEvents(
    @Embedded
    var drive: Drive
) {

    @Relation(parentColumn = "id", entityColumn = "drive_id")
    lateinit var driveLocations: List<DriveLocation>

    @Relation(parentColumn = "id", entityColumn = "drive_id")
    lateinit var driveTelematicEvents: List<DriveTelematicEvent>
}
