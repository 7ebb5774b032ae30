/*
 * Sealed root of every event class, so a when over it can cover every case.
 */
package com.zalsatia.imuclient.model

sealed class IMUEvent
