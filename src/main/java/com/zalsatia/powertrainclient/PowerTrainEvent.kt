/*
 * Sealed root of power train events, so a `when` over them can be exhaustive.
 */
package com.zalsatia.powertrainclient

sealed class PowerTrainEvent
