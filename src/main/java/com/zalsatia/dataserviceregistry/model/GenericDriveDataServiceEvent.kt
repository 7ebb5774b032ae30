/*
 * Event tying a message to a drive surrogate id, timestamped at construction unless a date is
 * passed in.
 */
package com.zalsatia.dataserviceregistry.model

import com.zalsatia.types.DriveSurrogateId
import java.util.Date

data class GenericDriveDataServiceEvent(
  val driveSurrogateId: DriveSurrogateId,
  val message: String,
  private val date: Date = Date()
) : DriveDataServiceEvent(date) {
  override fun getDate(): Date {
    return date
  }
  /**
   * The drive id is not printed; only both timestamp forms and the message appear.
   */
  override fun toString(): String {
    return "${this.getDate().time.toString()} ${this.getDate()} ${this.message}"
  }
}
