/*
 * Room entity for one drive row, keyed by a random UUID string assigned at construction, with
 * helpers that derive duration and age from its millisecond timestamps.
 */
package com.zalsatia.madas.data.definition

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import java.util.Objects
import java.util.UUID

@Entity(tableName = "drive")
class Drive {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = UUID.randomUUID().toString()

    @ColumnInfo(name = "start_time")
    var startTime: Long? = null
    @ColumnInfo(name = "end_time")
    var endTime: Long? = null

    @ColumnInfo(name = "is_deleted")
    var isDeleted: Boolean = false

    @ColumnInfo(name = "start_points")
    var startPoints: Int = 0

    @ColumnInfo(name = "end_points")
    var endPoints: Int = 0

    /**
     * Returns 0 unless both times are set; for example, times 5,400,000 ms apart give 1.5.
     */
    fun timeInHours(): Float {
        if (startTime == null || endTime == null) {
            return 0F
        }
        return (endTime!! - startTime!!) / 1000F / 60F / 60F
    }

    fun daysSinceDriveEnded(): Int {
        // Whole days, truncated: a drive that ended 36 hours ago gives 1, and a missing endTime
        // gives 0.
        return ((Date().time - (endTime ?: Date().time)) / (1000 * 60 * 60 * 24)).toInt()
    }

    override fun hashCode(): Int {
        return Objects.hash(this.id)
    }

    /**
     * Only id is compared, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Drive) {
            this.id == other.id
        } else {
            false
        }
    }
}
