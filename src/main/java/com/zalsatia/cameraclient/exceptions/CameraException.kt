/*
 * Open base exception, so every camera-specific failure can be caught as one type.
 */
package com.zalsatia.cameraclient.exceptions

open class CameraException(message: String): Exception(message)
