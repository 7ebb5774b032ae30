/*
 * Maps each default camera to its camera id string.
 */
package com.zalsatia.cameraclient

enum class DefaultCameraId(val id: String) {
    REAR("0"), FRONT("1")
}
