/*
 * Sends analytics events from the home screen: an orientation event each time the recording screen
 * becomes visible, and a CTA tap event for two navigation actions. handle() keeps the last seen
 * visibility between calls so it can detect that change.
 */
package com.zalsatia.driver.screens.home.util

import android.content.res.Configuration
import androidx.fragment.app.Fragment

import com.zalsatia.analyticsclient.enums.AnalyticsEvent
import com.zalsatia.driver.current
import com.zalsatia.driver.screens.home.model.HomeViewState
import com.zalsatia.driver.screens.home.model.NavigateToMoreInfo
import com.zalsatia.driver.screens.home.model.NavigateToOnboarding
import com.zalsatia.driver.screens.home.model.NavigationAction

class HomeAnalytics(
    val fragment: Fragment
){

    /**
     * Starts as null so the first state counts as a change; the states false, true, true produce
     * one event, on the second call.
     */
    private var isRecordingDrive: Boolean? = null

    fun handle(homeViewState: HomeViewState) {
        val isRecordingDriveNew = homeViewState.isRecordingScreenVisible
        if (isRecordingDriveNew != isRecordingDrive) {
            if (isRecordingDriveNew) {
                if (isOrientationPortrait()) {
                    current.analyticsClient.trackEvent(AnalyticsEvent.PortraitRecording)
                } else {
                    current.analyticsClient.trackEvent(AnalyticsEvent.LandscapeRecording)
                }
            }
        }
        isRecordingDrive = isRecordingDriveNew
    }

    private fun isOrientationPortrait(): Boolean =
        fragment.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun process(action: NavigationAction) {
        when (action) {
            // Navigation actions other than these two send no event.
            NavigateToMoreInfo -> current.analyticsClient.trackEvent(AnalyticsEvent.CTATapped("Home Screen Card - Standard"))
            NavigateToOnboarding -> current.analyticsClient.trackEvent(AnalyticsEvent.CTATapped("Home Screen Card - Onboarding"))
            else -> {}
        }

    }
}
