/*
 * Defines the closed set of events a client can track. Each subtype's toString() returns a fixed
 * human-readable label, and its constructor properties carry the payload.
 */
package com.zalsatia.analyticsclient.enums

/**
 * Sealed, so a when over the subtypes can be exhaustive without an else branch.
 */
sealed class AnalyticsEvent {
  /**
   * The token is kept out of toString, which returns only the fixed label.
   */
  class DevicePushTokenGenerated(val token: String) : AnalyticsEvent() {
    override fun toString(): String {
      return "Push Token Generated"
    }
  }

  class VideoRecordingStarted(
    val dualCameraStatus: Boolean,
    val screenSaverStatus: Boolean,
    val recordAudioStatus: Boolean,
    val isPassiveDrive: Boolean,
    val backgroundLocationEnabled: Boolean,
    val driveSurrogateId: String,
  ) : AnalyticsEvent() {
    override fun toString(): String {
      return "Recording Started"
    }
  }

  /**
   * Revenue and miles are held as strings, so any number formatting must happen before
   * construction.
   */
  class VideoRecordingEnded(
    val revenue: String,
    val miles: String,
    val dualCameraStatus: Boolean,
    val screenSaverStatus: Boolean,
    val recordAudioStatus: Boolean,
    val appBackgroundedDuringRecording: Boolean,
    val appAutoStoppedRecording: Boolean,
    val isPassiveDrive: Boolean,
    val backgroundLocationEnabled: Boolean,
    val driveSurrogateId: String,
  ) : AnalyticsEvent() {
    override fun toString(): String {
      return "Recording Ended"
    }
  }

  /**
   * freeSpaceInBytes is a String, not a numeric type, so callers convert the byte count first.
   */
  class DiskSpace(val success: Boolean, val freeSpaceInBytes: String) :
    AnalyticsEvent() {
    override fun toString(): String {
      return "Disk Space Event"
    }
  }

  class InsuranceBannerCTA(val email: String) : AnalyticsEvent() {
    override fun toString(): String {
      return "Insurance Banner CTA Tapped"
    }
  }

  /**
   * Payload-free events are singleton objects, so every use refers to one shared instance and can
   * be compared by identity.
   */
  object RecallClicked : AnalyticsEvent() {
    override fun toString(): String {
      return "Recall Clicked"
    }
  }

  object RoadsideAssistanceClicked : AnalyticsEvent() {
    override fun toString(): String {
      return "Roadside Assistance Clicked"
    }
  }

  object PortraitRecording : AnalyticsEvent() {
    override fun toString(): String {
      return "Portrait Recording"
    }
  }

  object LandscapeRecording : AnalyticsEvent() {
    override fun toString(): String {
      return "Landscape Recording"
    }
  }

  /**
   * Only the label reaches toString; the description text must be read from the property.
   */
  class CTATapped(val description: String) : AnalyticsEvent() {
    override fun toString(): String {
      return "CTA Tapped"
    }
  }
}
