/*
 * Splits one VideoSampleClient event flow into two DataProvider factories, one for interior
 * samples and one for exterior samples. Each maps its own kind to DataProvided, the other kind to
 * null, and VideoSampleFailed to a DataProviderFailure carrying the throwable, so both providers
 * see every failure.
 */
package com.zalsatia.videosampleprovider

import com.zalsatia.dataprovider.DataProvided
import com.zalsatia.dataprovider.DataProvider
import com.zalsatia.dataprovider.DataProviderFailure
import com.zalsatia.dataprovider.Reason
import com.zalsatia.videosampleclient.VideoSampleClient
import com.zalsatia.videosampleclient.model.ExteriorVideoSampleEvent
import com.zalsatia.videosampleclient.model.InteriorVideoSampleEvent
import com.zalsatia.videosampleclient.model.VideoSampleFailed

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

fun DataProvider.Companion.interiorVideoSample(
	videoSampleClient: VideoSampleClient,
) = DataProvider<InteriorVideoSampleEvent> {
	// An exterior event becomes null, and filterNotNull removes it rather than emitting it.
	videoSampleClient.videoSampleEventFlow
		.map { videoEvent ->
			when (videoEvent) {
				is InteriorVideoSampleEvent -> DataProvided(videoEvent)
				is ExteriorVideoSampleEvent -> null
				is VideoSampleFailed -> DataProviderFailure(Reason.Failed(videoEvent.throwable))
			}
		}
		.filterNotNull()
}

fun DataProvider.Companion.exteriorVideoSample(
	videoSampleClient: VideoSampleClient,
) = DataProvider<ExteriorVideoSampleEvent> {
	// The mirror of interiorVideoSample: interior events become null and are dropped by
	// filterNotNull.
	videoSampleClient.videoSampleEventFlow
		.map { videoEvent ->
			when (videoEvent) {
				is InteriorVideoSampleEvent -> null
				is ExteriorVideoSampleEvent -> DataProvided(videoEvent)
				is VideoSampleFailed -> DataProviderFailure(Reason.Failed(videoEvent.throwable))
			}
		}
		.filterNotNull()
}
