/*
 * Holds replaceable suspend functions that fetch or delete a drive by its surrogate id.
 */
package com.zalsatia.driveapiclient

import com.zalsatia.driveapiclient.model.Response
import com.zalsatia.types.DriveSurrogateId

class DriveApiClient(
  var get: suspend (DriveSurrogateId) -> Response,
  var delete: suspend (DriveSurrogateId) -> Unit
) {
  /**
   * An empty companion lets factories such as live attach as extensions.
   */
  companion object
}
