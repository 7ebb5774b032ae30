/*
 * Carries a throwable as another case of the sealed power train event type.
 */
package com.zalsatia.powertrainclient

data class PowerTrainChangeEventForbidden(val throwable: Throwable) : PowerTrainEvent()
