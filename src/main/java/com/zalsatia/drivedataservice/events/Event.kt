/*
 * Sealed root event type; the date defaults to the moment of construction.
 */
package com.zalsatia.drivedataservice.events

import java.util.Date

sealed class Event(open val text: String, val date: Date = Date())
