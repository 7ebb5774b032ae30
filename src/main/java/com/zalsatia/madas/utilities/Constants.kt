/*
 * Holds default timing values in milliseconds; the maximum wait is five intervals, 5000.
 */
package com.zalsatia.madas.utilities

internal class Constants {
    companion object {
        val DEFAULT_INTERVAL_IN_MILLISECONDS = 1000L
        val DEFAULT_MAX_WAIT_TIME = DEFAULT_INTERVAL_IN_MILLISECONDS * 5
    }
}
