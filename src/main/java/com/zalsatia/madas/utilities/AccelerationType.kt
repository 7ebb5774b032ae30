package com.zalsatia.madas.utilities

/**
 * Longitudinal state derived by MadasManager from the last three z-axis readings.
 */
enum class AccelerationType {
    ACCELERATING,
    DECELERATING,
    NEUTRAL
}
