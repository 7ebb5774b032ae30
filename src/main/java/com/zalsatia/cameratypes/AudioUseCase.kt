/*
 * Two-valued choice between capturing with audio or without it.
 */
package com.zalsatia.cameratypes

enum class AudioUseCase {
    WITH_AUDIO,
    WITHOUT_AUDIO
}
