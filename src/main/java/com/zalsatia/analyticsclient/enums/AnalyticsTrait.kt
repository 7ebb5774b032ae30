/*
 * Enumerates trait keys whose toString() returns the lower snake_case form. Most keys match the
 * constant name lowercased, but a few differ.
 */
package com.zalsatia.analyticsclient.enums

/**
 * valueOf expects the constant name, such as EMAIL, not the toString output, so turning a string
 * form back into a constant needs a search over entries.
 */
enum class AnalyticsTrait {
  EMAIL {
    override fun toString() = "email"
  },
  DOCUMENT_ID {
    override fun toString() = "document_id"
  },
  PUSH_TOKEN {
    override fun toString() = "push_token"
  },
  LAST_PLATFORM {
    override fun toString() = "last_platform"
  },
  PARTNERSHIP {
    override fun toString() = "partnership"
  },
  PARTNERSHIP_DATE {
    override fun toString() = "partnership_date"
  },
  /**
   * The string adds an underscore that the constant name lacks: deep_link.
   */
  DEEPLINK {
    override fun toString() = "deep_link"
  },
  DATA_CLIENT_SURROGATE_ID {
    override fun toString() = "data_client_surrogate_id"
  },
  SURROGATE_ID {
    override fun toString() = "surrogate_id"
  },
  ADVERTISING_ID {
    // The string form is idfa, not the lowercased constant name.
    override fun toString() = "idfa"
  },
  REVENUE {
    override fun toString() = "revenue"
  },
  LOW_DISK_SPACE_RESULT {
    override fun toString() = "low_disk_space_result"
  },
  FREE_SPACE_IN_BYTES {
    override fun toString() = "free_space_in_bytes"
  },
  DUAL_CAMERA {
    override fun toString() = "dual_camera"
  },
  SCREEN_SAVER {
    override fun toString() = "screen_saver"
  },
  DRIVE_START_TYPE {
    override fun toString() = "drive_start_type"
  },
  RECORD_AUDIO {
    override fun toString() = "record_audio"
  },
  MILES {
    override fun toString() = "miles"
  },
  /**
   * The string drops the constant's USED prefix and gives background_recording.
   */
  USED_BACKGROUND_RECORDING {
    override fun toString() = "background_recording"
  },
  APP_AUTO_STOPPED_RECORDING {
    override fun toString() = "app_auto_stopped_recording"
  },
  DESCRIPTION {
    override fun toString() = "description"
  },
  IS_AAOS {
    override fun toString() = "is_aaos"
  },
  BACKGROUND_LOCATION_ENABLED {
    override fun toString() = "background_location_enabled"
  },
  DRIVE_SURROGATE_ID {
    override fun toString() = "drive_surrogate_id"
  },
}
