/*
 * A plain Event, not a DriveEvent, so it carries no drive id; the message passes straight through.
 */
package com.zalsatia.drivedataservice.events

data class InvalidDriveFound(val message: String): Event(message)
