/*
 * Pairs one drive row with every drive_location row whose drive_id equals its id.
 */
package com.zalsatia.madas.data.definition

import androidx.room.Embedded
import androidx.room.Relation

class DriveWithDriveLocation(
    @Embedded
    var drive: Drive
) {

    @Relation(parentColumn = "id", entityColumn = "drive_id")
    lateinit var driveLocations: List<DriveLocation>
}
