/*
 * Holds a replaceable disk-space check; companion extensions build live and canned instances.
 */
package com.zalsatia.healthchecklowdiskspaceclient

class HealthCheckLowDiskSpaceClient(
    var checkHealth: () -> HealthCheckLowDiskSpaceResult
) {
    companion object
}
