/*
 * A CameraException whose default message says the device has no cameras.
 */
package com.zalsatia.cameraclient.exceptions

class NoCamerasAvailableException(message: String = "No cameras available on this device."): CameraException(message)
