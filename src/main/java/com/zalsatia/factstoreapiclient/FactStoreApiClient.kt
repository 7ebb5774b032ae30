/*
 * Holds the single request-building function, so callers can swap in live or test behavior without
 * subclassing.
 */
package com.zalsatia.factstoreapiclient

import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.types.DriveSurrogateId

class FactStoreApiClient(
    var buildRequest: (dataType: FactStoreDataType, driveSurrogateId: DriveSurrogateId) -> URLRequest
) {
    companion object
}
