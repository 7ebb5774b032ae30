/*
 * Holds string constants as compile-time consts in a companion object, referenced as
 * Constants.NAME without creating an instance.
 */
package com.zalsatia.analyticsclient.utilities

class Constants {
    companion object {
        const val AF_STATUS = "af_status"
        const val IS_FIRST_LAUNCH = "is_first_launch"
        const val UNKNOWN = "unknown"
        const val NON_ORGANIC = "Non-organic"
        const val ANDROID = "Android"
        const val ANDROID_AUTOMOTIVE = "Android Automotive OS"
        const val PORTRAIT_WHEN_CLICKED = "portrait_when_clicked"
        const val LANDSCAPE_WHEN_CLICKED = "landscape_when_clicked"
        const val CLICKED = "clicked"

        // Final Strings
        const val homeCardGenericTapped = "Home Screen Card - Standard"
        /**
         * Unlike the key-style values above, these two hold display text with spaces and a hyphen.
         */
        const val homeCardOnboardingTapped = "Home Screen Card - Onboarding"

    }
}
