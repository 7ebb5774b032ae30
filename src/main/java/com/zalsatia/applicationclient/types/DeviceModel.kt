package com.zalsatia.applicationclient.types

/**
 * The brand and model of the device. This is a wrapper string type.
 */
@JvmInline
value class DeviceModel(val value: String) {
    /**
     * Brand and model share one string, with no separate fields for each.
     */
    companion object {
        /**
         * A mocked [DeviceModel], defined as:
         * ```kotlin
         * DeviceModel("mock_device_model")
         * ```
         */
        val Mock = DeviceModel("mock_device_model")
    }
}
