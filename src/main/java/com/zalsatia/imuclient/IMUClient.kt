/*
 * Groups the acceleration, orientation and attitude event flows into one client object.
 */
package com.zalsatia.imuclient

import com.zalsatia.imuclient.model.IMUEvent
import kotlinx.coroutines.flow.Flow

class IMUClient internal constructor(
    var accelerationEventFlow: Flow<IMUEvent>,
    var orientationEventFlow: Flow<IMUEvent>,
    var attitudeEventFlow: Flow<IMUEvent>
) {
    /**
     * This empty companion lets factory extensions such as live be called on the class itself.
     */
    companion object
}
