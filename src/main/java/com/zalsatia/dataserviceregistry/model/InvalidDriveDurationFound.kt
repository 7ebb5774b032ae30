/*
 * Event reporting a drive's actual duration next to a minimum expected duration, timestamped at
 * creation by default.
 */
package com.zalsatia.dataserviceregistry.model

import com.zalsatia.types.DriveSurrogateId
import java.util.Date

data class InvalidDriveDurationFound(
  val driveSurrogateId: DriveSurrogateId,
  val actualDuration: Long,
  val expectedDuration: Long,
  private val date: Date = Date()
): DriveDataServiceEvent(date) {
  override fun getDate(): Date {
    return date
  }

  override fun toString(): String {
    // For example, actual 30 and expected 60 make the line end in "actual:30 min_expected:60",
    // after the timestamp, date and drive id.
    return "${this.getDate().time.toString()} ${this.getDate()} InvalidDriveDurationFound ${this.driveSurrogateId.value} actual:${this.actualDuration} min_expected:${this.expectedDuration}"
  }
}
