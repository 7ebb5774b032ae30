/*
 * Wraps a swappable suspend function mapping a drive surrogate ID to a share URL.
 */
package com.zalsatia.drivercloudsharelinkapiclient

import com.zalsatia.types.DriveSurrogateId
import java.net.URL

class DriverCloudShareLinkApiClient(
    var url: suspend (driveSurrogateID: DriveSurrogateId) -> URL,
) {
    companion object;
}
