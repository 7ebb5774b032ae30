/*
 * Wraps a throwable as one case of the sealed power train event type.
 */
package com.zalsatia.powertrainclient

data class PowerTrainChangeEventFailed(val throwable: Throwable) : PowerTrainEvent()
