/*
 * An event variant that carries a throwable in place of sensor readings.
 */
package com.zalsatia.imuclient.model

data class IMUFailed(
    val throwable: Throwable
) : IMUEvent()
