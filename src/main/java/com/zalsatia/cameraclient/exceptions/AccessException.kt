/*
 * A CameraException whose default message groups policy, disconnection, higher-priority clients
 * and exhausted resources as reasons a camera cannot open.
 */
package com.zalsatia.cameraclient.exceptions

class AccessException(
    message: String = "The camera is disabled by device policy, has been disconnected," +
            "is being used by a higher-priority camera API client, or the device has reached " +
            "its maximal resource and cannot open this camera device."): CameraException(message)
