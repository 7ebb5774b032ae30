/*
 * Sealed base for drive data service events, each exposing its timestamp through an overridable
 * getDate.
 */
package com.zalsatia.dataserviceregistry.model

import java.util.Date

sealed class DriveDataServiceEvent(private val date: Date) {
  open fun getDate(): Date {
    return date
  }
}
