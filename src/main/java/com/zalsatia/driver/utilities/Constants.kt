/*
 * Holds shared values in one companion object: broadcast action names, string keys, notification
 * IDs, time factors, two level thresholds and web addresses. All are `const` except
 * `DRIVER_CLOUD_LINK`, which is computed when the companion is initialized. `DRIVER_CLOUD_LINK`
 * reads the app flavor from `current.applicationClient`, so that client must be ready before the
 * link is first read. `const` values are inlined at their use sites, so changing one needs every
 * user recompiled.
 */
package com.zalsatia.driver.utilities

import com.zalsatia.driver.current

class Constants {
    companion object {
        /**
         * These action strings are matched exactly by sender and receiver, so both sides must use
         * these constants.
         */
        const val BROADCAST_DETECTED_ACTIVITY =
            "activity_intent"
        const val BROADCAST_STOP_RECORDING =
            "stop_recording_intent"
        const val BROADCAST_BATTERY_CRITICAL =
            "battery_critical_intent"
        const val BROADCAST_BATTERY_LOW =
            "battery_low_intent"

        const val RECORDING_STATUS_PREFERENCE = "recording_status_preference"
        const val RECORDING_QUALITY_PREFERENCE = "recording_quality_preference"
        const val SHOULD_UPLOAD_OVER_CELLULAR = "should_upload_over_cellular"
        const val ALWAYS_RECORD_AUDIO_PREFERENCE = "always_record_audio_preference"
        const val DUAL_CAMERA_MODE_PREFERENCE = "dual_camera_mode_preference"
        const val FRONT_RECORDING_STATUS_PREFERENCE = "front_recording_status_preference"
        const val ENABLE_SCREEN_SAVER = "enable_screen_saver"
        const val APPLICATION_PROCESS_ID = "application_process_id"
        /**
         * Unlike the keys around them, these two values are upper case; they are compared as they
         * stand.
         */
        const val APP_BACKGROUNDED = "APP_BACKGROUNDED"
        const val APP_FOREGROUNDED = "APP_FOREGROUNDED"
        const val APP_BACKGROUNDED_DURING_RECORDING = "app_backgrounded_during_recording"
        const val HOME_DRIVE_ENDED_AUTOMATICALLY = "home_drive_ended_automatically"
        const val HOME_ONBOARDING_INFO_CARD_OPENED = "home_onboarding_info_card_opened"
        const val INSURANCE_BANNER_APPLIED = "insurance_banner_applied"

        /**
         * The three IDs differ, so each of these notifications can be shown or replaced on its
         * own.
         */
        const val BACKGROUND_RECORDING_NOTIFICATION_ID = 1337
        const val STOPPED_RECORDING_NOTIFICATION_ID = 1338
        const val LOW_BATTERY_NOTIFICATION_ID = 1339

        const val WELCOME_COMPLETED = "welcome_completed"
        const val SIGN_IN_COUNTER = "signed_in_counter"
        const val PAYWALL_LAST_SHOWN_DAY_KEY = "com.zalsatia.driver-premium-last-shown"

        const val MAX_POLYLINE_LENGTH = 642

        const val MS_PER_SECOND = 1000
        const val SECONDS_PER_HOUR = 3600
        /**
         * 1000 × 3600 = 3,600,000 milliseconds, which fits in an Int.
         */
        const val MILLIS_PER_HOUR = MS_PER_SECOND * SECONDS_PER_HOUR
        /**
         * 24 × 7 = 168 hours.
         */
        const val SEVEN_DAYS_IN_HOURS = 24 * 7

        /**
         * `CRITICAL_LEVEL` (10) is below `LOW_LEVEL` (15), so the critical threshold is crossed
         * after the low one.
         */
        const val CRITICAL_LEVEL = 10f
        const val LOW_LEVEL = 15f

        const val TRAFFIC_STATS_TAG = 1234

        /**
         * One mile is 1609.34 meters, so a distance in meters divided by this gives miles; for
         * example, 3218.68 m gives 2 miles.
         */
        const val METERS_TO_MILES_CONVERSION_FACTOR = 1609.34

        const val DEEP_LINK_ACTIONS_PARAM = "actions"
        const val TURN_SIGNAL_PACKAGE_NAME = "com.turnsignl.android"
        const val TURN_SIGNAL_DEEP_LINK = "https://m.turnsignl.com/get_app/1V6X"
        const val LEARN_ABOUT_DRIVER_PREMIUM_LINK = "https://form.typeform.com/to/pUDVnJGe" // Link to Typeform

        const val DRIVER_FAQ_LINK = "https://support.example/"
        const val DRIVER_HELP_LINK = "https://support.example/hc/en-us/requests/new"
        const val AUTO_REPAIR_ADVICE_PHONE_URI = "tel:(555)555-0100"
        const val PRIVACY_INFO_URL = "https://company.example/privacy-policy/"

        const val DRIVER_DASH_MOUNT_LINK = "https://www.amazon.com/ExampleStore"

        const val REPAIR_PAL_URL = "http://repairpal.com/driver"

        const val RECALL_URL = "https://www.nhtsa.gov/recalls"

        /**
         * Holds the same address as `LEARN_ABOUT_DRIVER_PREMIUM_LINK`.
         */
        const val HOME_TYPEFORM_URL = "https://form.typeform.com/to/pUDVnJGe"

        /**
         * This is a plain `val` because it depends on the runtime flavor: development builds get
         * one host and all other flavors get the other.
         */
        val DRIVER_CLOUD_LINK = if (current.applicationClient.appFlavor().isDevelopment()) {
            "https://data-dev.company.example"
        } else {
            "https://cloud.company.example"
        }

        const val PRIVACY_POLICY_URL = "https://company.example/terms-and-conditions/#privacy-policy"
        const val HOME_ONBOARDING_TYPEFORM_URL = "https://form.typeform.com/to/CvSwcnyb"

        const val HOME_TYPEFORM_DRIVER_CLOUD_LEARN_MORE = "https://form.typeform.com/to/TsdhornX"
    }
}
