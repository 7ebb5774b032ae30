/*
 * Holds image-provider operations as reassignable function properties, plus a shared stream of
 * provider events for callers to collect.
 */
package com.zalsatia.imageclient

import android.view.Surface
import com.zalsatia.cameratypes.OrientationHint
import com.zalsatia.imageclient.model.ImageProviderEvent
import kotlinx.coroutines.flow.SharedFlow

/**
 * Every property is a var, so any operation or the event flow can be replaced after construction.
 */
class ImageClient(
    var createImageSurface: () -> Surface,
    var startImageAcquisition: (OrientationHint, Boolean) -> Unit,
    var close: () -> Unit,
    var imageEventFlow: SharedFlow<ImageProviderEvent>,
) {
    companion object
}
