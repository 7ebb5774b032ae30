package com.zalsatia.backgroundtaskclient.tasks.constraints

/**
 * Defines constrains used to execute task requests.
 *
 * @property CONNECTED Works when network is connected.
 * @property UNMETERED Works when unmetered network is connected.
 */
enum class TaskConstraint {
    /**
     * A request carries at most one constraint, and null means no network condition is set.
     */
    CONNECTED,
    UNMETERED
}
