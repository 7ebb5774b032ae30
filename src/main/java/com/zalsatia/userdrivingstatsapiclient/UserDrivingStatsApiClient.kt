/*
 * Wraps a swappable suspend fetch; factories extend its empty companion.
 */
package com.zalsatia.userdrivingstatsapiclient

import com.zalsatia.userdrivingstatsapiclient.model.UserDrivingStats

class UserDrivingStatsApiClient(
    var get: suspend () -> UserDrivingStats
) {
    companion object
}
