/*
 * An event variant that carries a throwable; toIMUEvent never produces it.
 */
package com.zalsatia.imuclient.model

data class IMUForbidden(
    val throwable: Throwable
) : IMUEvent()
