package com.zalsatia.drivemapclient

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Encodes a list of coordinates as a polyline string.
 *
 * The encoder also manages the polyline's size. When the encoded polyline is too long
 * it is simplified with the recursive Ramer-Douglas-Peucker algorithm and encoded again.
 */
class PolylineEncoder {
    /**
     * Longitude comes first here, but encode emits latitude before longitude for each point.
     */
    data class Coordinate(val longitude: Double, val latitude: Double)

    /**
     * Each pass that is still too long multiplies epsilon by 10, e.g. 1e-7, then 1e-6, then 1e-5,
     * until the string is shorter than MAX_POLYLINE_LENGTH.
     */
    fun encode(coordinates: List<Coordinate>, epsilon: Double): String {
        // Scale to 5 decimal places
        // Encode the difference between the latitudes and the difference between the longitudes
        // Left shift the resultant value to remove the sign bit, if the original was negative invert the result
        // Split the value into chunks of 5 bits, lowest bits first
        // Set the continuation bit on all but the last chunk
        // Convert the value to ASCII by adding 63 and then converting to a character

        val encodedTokens = mutableListOf<String>()
        /**
         * Starting at 0 makes the first point's values absolute; every later point is a delta from
         * the one before.
         */
        var previousLatitude = 0
        var previousLongitude = 0
        for (coordinate in coordinates) {
            val rawLatitudeNow = coordinate.latitude
            val rawLongitudeNow = coordinate.longitude

            // toInt truncates toward zero, e.g. 51.123456 becomes 5112345.
            val latitudeNow = (rawLatitudeNow * 1E5).toInt()
            val longitudeNow = (rawLongitudeNow * 1E5).toInt()

            val encodedLatitude = encodeValue(latitudeNow - previousLatitude)
            val encodedLongitude = encodeValue(longitudeNow - previousLongitude)

            encodedTokens.add(encodedLatitude)
            encodedTokens.add(encodedLongitude)

            previousLatitude = latitudeNow
            previousLongitude = longitudeNow
        }

        val encodedPolyline = encodedTokens.joinToString(separator = "")

        // If the polyline is too long, perform Ramer-Douglas-Peucker to reduce
        // its length and encode it again.
        if (encodedPolyline.length >= MAX_POLYLINE_LENGTH) {
            // Update the threshold to simplify even more aggressively
            val threshold = 10 * epsilon
            // Rerun the simplifier and then the encoder
            return encode(simplify(coordinates, threshold), threshold)
        }

        return encodedPolyline
    }

    private fun encodeValue(value: Int): String {
        // Worked value: 17 shifts to 34 and encodes as "a@"; -1 shifts to -2, inverts to 1 and
        // encodes as "@".
        val negativeLeftShiftedValue = if (value < 0) (value shl 1).inv() else (value shl 1)
        val chunks = splitIntoChunks(negativeLeftShiftedValue)
        return chunks
            .map { it + 0x3f }
            .map { it.toChar() }
            .joinToString(separator = "")
    }

    private fun splitIntoChunks(toEncode: Int): List<Int> {
        val continuationFlag = 0x20
        val bitmask = 0x1f

        var value = toEncode
        val chunks = mutableListOf<Int>()

        // A value of 32 or more needs another 5-bit chunk, so this chunk carries the 0x20
        // continuation bit.
        while (value >= continuationFlag) {
            var chunk = value and bitmask
            chunk = chunk or continuationFlag
            chunks.add(chunk)
            value = value shr 5
        }
        chunks.add(value)
        return chunks
    }

    // Ramer-Douglas-Peucker
    private fun simplify(
        pointsList: List<Coordinate>,
        epsilon: Double
    ): List<Coordinate> {
        if (pointsList.size < 2) {
            throw IllegalArgumentException("Not enough points to simplify")
        }

        // Find the point with the maximum distance from line between the start and end
        var maxDistance = 0.0
        var index = 0
        val end = pointsList.size - 1
        for (i in 1 until end) {
            val distance = perpendicularDistance(pointsList[i], pointsList[0], pointsList[end])
            if (distance > maxDistance) {
                index = i
                maxDistance = distance
            }
        }

        // If max distance is greater than epsilon, recursively simplify
        return if (maxDistance > epsilon) {
            // Both halves include the split point at index, so the first half's last point is
            // dropped when joining.
            val firstLine = simplify(pointsList.subList(0, index + 1), epsilon)
            val lastLine = simplify(pointsList.subList(index, end + 1), epsilon)

            // build the result list
            (listOf(
                firstLine.subList(0, firstLine.lastIndex),
                lastLine
            )
                .flatMap { it.toList() })
        } else {
            // The first and last points are always kept, so two or more points in always give at
            // least two out.
            listOf(pointsList[0], pointsList[end])
        }
    }

    private fun perpendicularDistance(
        pt: Coordinate,
        lineFrom: Coordinate,
        lineTo: Coordinate
    ): Double {
        val dx = lineTo.longitude - lineFrom.longitude
        val dy = lineTo.latitude - lineFrom.latitude

        // Length of the line
        val mag = sqrt(dx.pow(2) + dy.pow(2))

        // This is the cross product divided by the segment length. It treats degrees as flat x/y
        // units.
        return abs((lineTo.longitude - lineFrom.longitude) * (lineFrom.latitude - pt.latitude)
                - (lineFrom.longitude - pt.longitude) * (lineTo.latitude - lineFrom.latitude)) / mag
    }

    companion object {
        const val MAX_POLYLINE_LENGTH = 642
        const val STARTING_EPSILON = 0.0000001
    }
}
