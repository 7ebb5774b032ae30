/*
 * Holds the default sampling period in microseconds that the live factory uses for each sensor
 * flow.
 */
package com.zalsatia.imuclient

internal class Constants {
    companion object {
        const val DEFAULT_SAMPLING_PERIOD_MICRO_SECONDS = 10000
    }
}
