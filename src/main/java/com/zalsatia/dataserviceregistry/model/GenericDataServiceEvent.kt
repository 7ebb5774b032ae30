/*
 * Event carrying a free-text message and a timestamp that defaults to construction time.
 */
package com.zalsatia.dataserviceregistry.model

import java.util.Date

data class GenericDataServiceEvent (
  val message: String,
  private val date: Date = Date()
): DriveDataServiceEvent(date) {
  override fun getDate(): Date {
    return date
  }

  /**
   * Prints epoch milliseconds, then the date's text form, then the message.
   */
  override fun toString(): String {
    return "${this.getDate().time.toString()} ${this.getDate()} ${this.message}"
  }
}
