package com.zalsatia.drivercloudsharelinkapiclient.model

/**
 * Represents an exception specific to the driver cloud sharelink API client.
 *
 * @param message The detail message.
 */
class DriverCloudShareLinkException(message: String?) : Exception(message)
