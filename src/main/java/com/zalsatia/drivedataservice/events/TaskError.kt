/*
 * Wraps an error message as a public Event and passes the same text to the base.
 */
package com.zalsatia.drivedataservice.events

data class TaskError(val message: String) : Event(message)
