/*
 * Two recording kinds, Video and Passive, with no not-recording case.
 */
package com.zalsatia.drivedataservice.model

enum class RecordingType {
    Video,
    Passive,
}
