/*
 * Holds recording operations as replaceable lambdas; the empty companion object lets factories
 * like mediaRecorder attach as extensions.
 */
package com.zalsatia.mediarecordingclient

import android.view.Surface
import com.zalsatia.cameratypes.CameraConfiguration
import com.zalsatia.cameratypes.OrientationHint

class MediaRecordingClient(
    var createMediaRecorder: (CameraConfiguration, OrientationHint) -> Surface,
    var startRecording: (() -> String) -> Unit,
    var stopRecording: () -> Unit,
) {
    companion object
}
