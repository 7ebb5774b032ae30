/*
 * Turns each TaskConstraint into WorkManager Constraints that require only a network type, either
 * any connection or an unmetered one. The when is an expression, so it must stay exhaustive, and a
 * new TaskConstraint case needs its own branch here.
 */
package com.zalsatia.backgroundtaskclient.extensions

import androidx.work.Constraints
import androidx.work.NetworkType
import com.zalsatia.backgroundtaskclient.tasks.constraints.TaskConstraint

fun TaskConstraint.toWorkConstraint(): Constraints = when (this) {
    TaskConstraint.CONNECTED -> {
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
    TaskConstraint.UNMETERED -> {
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .build()
    }
}
