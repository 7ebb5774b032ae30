/*
 * Pairs a driving state with its trigger and a timestamp.
 */
package com.zalsatia.appdrivelifecycle

import java.util.Date

data class DrivingLifecycleState(
    val state: DrivingState,
    val trigger: Trigger,
    val timestamp: Date,
)
