/*
 * Each constant pairs a numeric error code from 1 to 5 with a readable explanation. toCameraError
 * maps those same integers back to constants, so any code added or changed here must also change
 * there.
 */
package com.zalsatia.cameratypes

/**
 * Enumeration class containing possible camera error states.
 */
enum class CameraError(val errorCode: Int, val message: String) {
    /**
     * toCameraError matches hard-coded numbers, not the ordinal or errorCode. Reordering the
     * constants is therefore harmless, but changing a code needs both places updated.
     */
    ERROR_CAMERA_IN_USE(1, "The camera device is in use already."
            + " This error can be produced when opening the camera fails due to the camera being "
            + "used by a higher-priority camera API client."),
    ERROR_MAX_CAMERAS_IN_USE(2, "The camera device could not be opened because"
            + " there are too many other open camera devices. The system-wide limit for number of"
            + " open cameras has been reached, and more camera devices cannot be opened until"
            + " previous instances are closed."),
    ERROR_CAMERA_DISABLED(3, "The camera device could not be opened due to a device policy."),
    ERROR_CAMERA_DEVICE(4, "The camera device has encountered a fatal"
            + " error. The camera device needs to be re-opened to be used again."),
    /**
     * Unlike ERROR_CAMERA_DEVICE, whose message advises only reopening the device, this message
     * suggests releasing the CameraDevice and CameraManager and acquiring everything again.
     */
    ERROR_CAMERA_SERVICE(5, "The camera device has encountered a fatal"
            + " error. The device may need to be shut down and restarted to restore camera function,"
            + " or there may be a persistent hardware problem. An attempt at recovery may be possible"
            + " by closing the CameraDevice and the CameraManager, and trying to acquire all resources"
            + " again from scratch.")
}
