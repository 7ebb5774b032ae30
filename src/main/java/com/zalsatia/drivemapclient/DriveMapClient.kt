/*
 * Holds a swappable suspend function that maps a drive to an optional map URL.
 */
package com.zalsatia.drivemapclient

import com.zalsatia.types.DriveSurrogateId
import java.net.URL

class DriveMapClient(
    var mapUrl: suspend (DriveSurrogateId) -> URL?
) {
    companion object
}
