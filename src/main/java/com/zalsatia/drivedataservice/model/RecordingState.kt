/*
 * Lists recording states; unlike RecordingType, it adds a NotRecording case.
 */
package com.zalsatia.drivedataservice.model

enum class RecordingState {
    Video,
    Passive,
    NotRecording,
}
