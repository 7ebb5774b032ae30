package com.zalsatia.locationclient.utils

import android.location.Location

/**
 * Sum of the legs between consecutive (latitude, longitude) points, in metres; fewer than two
 * points give 0.
 */
fun List<Pair<Double, Double>>.getTotalDistanceInMeters(): Float =
    zipWithNext().map { (from, to) ->
        val leg = FloatArray(1)
        Location.distanceBetween(from.first, from.second, to.first, to.second, leg)
        leg[0]
    }.sum()
