/*
 * Names the two purposes a capture serves: preview or recording.
 */
package com.zalsatia.cameratypes

enum class CaptureUseCase {
    PREVIEW,
    RECORD
}
