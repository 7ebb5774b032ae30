/*
 * Provides two canned clients that never touch the network: one returns a user with no score and
 * all totals zero, the other fixed figures of 95 points, 100 km, 10 hours and 15 trips.
 */
package com.zalsatia.userdrivingstatsapiclient

import com.zalsatia.userdrivingstatsapiclient.model.UserDrivingStats

fun UserDrivingStatsApiClient.Companion.noScore(): UserDrivingStatsApiClient =
    UserDrivingStatsApiClient(
        get = {
            UserDrivingStats(
                driverScore = null,
                distanceDrivenInMeters = 0f,
                timeDrivenInSeconds = 0f,
                tripCount = 0,
            )
        }
    )

fun UserDrivingStatsApiClient.Companion.happyPath(): UserDrivingStatsApiClient =
    UserDrivingStatsApiClient(
        get = {
            UserDrivingStats(
                driverScore = 95f,
                distanceDrivenInMeters = 100000f,
                timeDrivenInSeconds = 36000f,
                tripCount = 15,
            )
        }
    )
