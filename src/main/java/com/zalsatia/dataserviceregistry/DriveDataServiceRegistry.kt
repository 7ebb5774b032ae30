/*
 * Holds replaceable callbacks logging events per drive or service-wide; the empty companion hosts
 * factory extensions such as live.
 */
package com.zalsatia.dataserviceregistry

import com.zalsatia.dataserviceregistry.model.DriveDataServiceEvent
import com.zalsatia.types.DriveSurrogateId

class DriveDataServiceRegistry(
    var logDriveEvent: (DriveSurrogateId, DriveDataServiceEvent) -> Unit,
    var logServiceEvent:(DriveDataServiceEvent) -> Unit,
) {
    companion object
}
