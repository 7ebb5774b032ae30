/*
 * Builds a live AnalyticsClient that sends events through Segment, with an AppsFlyer destination
 * for attribution and deep links and Firebase Messaging for the push token. Setup runs once:
 * Segment is configured, the AppsFlyer destination's deep-link callback feeds a shared flow, a
 * Before plugin tags track events, and the FCM token is requested and reported. The returned
 * client maps each AnalyticsEvent subtype to its own property set, identifies the user with
 * gathered traits and exposes the deep-link flow shared in a background scope.
 */
package com.zalsatia.analyticsclient

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.segment.analytics.kotlin.android.Analytics
import com.segment.analytics.kotlin.core.Analytics
import com.segment.analytics.kotlin.core.BaseEvent
import com.segment.analytics.kotlin.core.TrackEvent
import com.segment.analytics.kotlin.core.platform.Plugin
import com.segment.analytics.kotlin.core.utilities.putAll
import com.segment.analytics.kotlin.destinations.appsflyer.AppsFlyerDestination
import com.zalsatia.analyticsclient.enums.AnalyticsEvent
import com.zalsatia.analyticsclient.enums.AnalyticsTrait
import com.zalsatia.applicationclient.ApplicationClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun AnalyticsClient.Companion.live(
    applicationContext: Context,
    applicationClient: ApplicationClient,
    segmentToken: String,
    userId: suspend () -> String?,
    userSurrogateId: suspend () -> String?,
    email: suspend () -> String?,
    logDebug: (String) -> Unit,
    logError: (String) -> Unit,
): AnalyticsClient {
    // Segment batches events and sends them every flushInterval seconds, so ten here; deep link
    // and lifecycle tracking are switched on in the same block.
    val analytics = Analytics(segmentToken, applicationContext) {
        trackApplicationLifecycleEvents = true
        flushInterval = 10
        collectDeviceId = true
        trackDeepLinks = true
    }

    val appsFlyerDestination = AppsFlyerDestination(applicationContext)
    // Scope used to emit deep link events and to share the resulting flow
    val destinationScope = CoroutineScope(Dispatchers.Default)
    // With no replay and no buffer, an emit made while nothing collects is dropped, so deep links
    // arriving before a subscriber exists are lost.
    val deepLinkEvents = MutableSharedFlow<DeepLinkEvent>()
    appsFlyerDestination.setDeepLinkListener(object : AppsFlyerDestination.ExternalDeepLinkListener {
        override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
            // Only FOUND results go on; NOT_FOUND and ERROR results are ignored without logging.
            if (deepLinkResult.status != DeepLinkResult.Status.FOUND) return
            destinationScope.launch {
                // Emitting is a suspend call, so it runs in a coroutine launched from the
                // callback; a missing value or media source becomes an empty string instead of
                // null.
                deepLinkEvents.emit(
                    DeepLinkEvent(
                        value = deepLinkResult.deepLink.deepLinkValue.orEmpty(),
                        source = deepLinkResult.deepLink.mediaSource.orEmpty(),
                    )
                )
            }
        }
    })
    analytics.add(appsFlyerDestination)

    // Inject an isAAOS property into every TrackEvent
    analytics.add(object : Plugin {
         // Before plugins run ahead of destinations, so the AppsFlyer destination also receives
         // the added property.
         override val type: Plugin.Type = Plugin.Type.Before
         // Segment assigns this when the plugin is added; execute never reads it.
         override lateinit var analytics: Analytics

         override fun execute(event: BaseEvent): BaseEvent? {
             if (event is TrackEvent) {
                 // The flavor is read on every event, not cached at setup.
                 val isAAOS = applicationClient.appFlavor().isAutomotive()
                 // The properties object is immutable, so a copy is built; putting IS_AAOS after
                 // putAll overwrites any caller value under the same key.
                 event.properties = buildJsonObject {
                     putAll(event.properties)
                     put(AnalyticsTrait.IS_AAOS.toString(), isAAOS)
                 }
             }
             return event
         }
    })

    // Disable automatic FCM initialization
    Firebase.messaging.setAutoInitEnabled(false)

    // Register Firebase Cloud Messaging token handler
    Firebase.messaging.token.addOnCompleteListener { task ->
        if (!task.isSuccessful) {
            // A failed token fetch is skipped silently, and this listener makes no retry.
            return@addOnCompleteListener
        }
        val token = task.result
        // Going through the event type keeps the event name and token key the same as the
        // DevicePushTokenGenerated branch of trackEvent.
        val event = AnalyticsEvent.DevicePushTokenGenerated(token)
        analytics.track(event.toString(), buildJsonObject {
            put(AnalyticsTrait.PUSH_TOKEN.toString(), event.token)
        })
    }

    // The returned flow is shared with WhileSubscribed, so the upstream is collected only while a
    // subscriber exists; it is not restarted for each collector.
    return AnalyticsClient(
        trackEvent = { event: AnalyticsEvent ->
            val properties = buildJsonObject {
                // Subtypes without a branch here are tracked with empty properties, apart from the
                // IS_AAOS flag the plugin adds.
                when (event) {
                    is AnalyticsEvent.VideoRecordingStarted -> {
                        put(AnalyticsTrait.DUAL_CAMERA.toString(), event.dualCameraStatus)
                        put(AnalyticsTrait.RECORD_AUDIO.toString(), event.recordAudioStatus)
                        put(AnalyticsTrait.SCREEN_SAVER.toString(), event.screenSaverStatus)
                        // For example, isPassiveDrive true is sent as "background" and false as
                        // "foreground".
                        put(AnalyticsTrait.DRIVE_START_TYPE.toString(), if (event.isPassiveDrive) "background" else "foreground")
                        put(AnalyticsTrait.BACKGROUND_LOCATION_ENABLED.toString(), event.backgroundLocationEnabled)
                        put(AnalyticsTrait.DRIVE_SURROGATE_ID.toString(), event.driveSurrogateId)
                    }
                    is AnalyticsEvent.VideoRecordingEnded -> {
                        put(AnalyticsTrait.REVENUE.toString(), event.revenue)
                        put(AnalyticsTrait.MILES.toString(), event.miles)
                        put(AnalyticsTrait.DUAL_CAMERA.toString(), event.dualCameraStatus)
                        put(AnalyticsTrait.RECORD_AUDIO.toString(), event.recordAudioStatus)
                        put(AnalyticsTrait.SCREEN_SAVER.toString(), event.screenSaverStatus)
                        put(AnalyticsTrait.USED_BACKGROUND_RECORDING.toString(), event.appBackgroundedDuringRecording)
                        put(AnalyticsTrait.APP_AUTO_STOPPED_RECORDING.toString(), event.appAutoStoppedRecording)
                        put(AnalyticsTrait.DRIVE_START_TYPE.toString(), if (event.isPassiveDrive) "background" else "foreground")
                        put(AnalyticsTrait.BACKGROUND_LOCATION_ENABLED.toString(), event.backgroundLocationEnabled)
                        put(AnalyticsTrait.DRIVE_SURROGATE_ID.toString(), event.driveSurrogateId)
                    }
                    is AnalyticsEvent.CTATapped -> {
                        put(AnalyticsTrait.DESCRIPTION.toString(), event.description)
                    }
                    is AnalyticsEvent.DiskSpace -> {
                        put(AnalyticsTrait.LOW_DISK_SPACE_RESULT.toString(), event.success)
                        put(AnalyticsTrait.FREE_SPACE_IN_BYTES.toString(), event.freeSpaceInBytes)
                    }
                    is AnalyticsEvent.InsuranceBannerCTA -> {
                        put(AnalyticsTrait.EMAIL.toString(), event.email)
                    }
                    is AnalyticsEvent.DevicePushTokenGenerated -> {
                        put(AnalyticsTrait.PUSH_TOKEN.toString(), event.token)
                    }
                    else -> {}
                }
            }

            analytics.track(event.toString(), properties)
        },
        setUser = {
            withContext(Dispatchers.IO) {
                // The advertising id lookup blocks and may not run on the main thread, hence the
                // IO context; any failure, such as missing Play services, is logged and the trait
                // left out.
                val advertisingID = try {
                    AdvertisingIdClient.getAdvertisingIdInfo(applicationContext).id
                } catch (exception: Exception) {
                    Log.e("AnalyticsClient", exception.toString())
                    null
                }

                val traits = buildJsonObject {
                    // Here the flag is written only when true, whereas the track plugin always
                    // writes true or false.
                    if (applicationClient.appFlavor().isAutomotive()) {
                        put(AnalyticsTrait.IS_AAOS.toString(), true)
                    }
                    if (advertisingID != null) {
                        put(AnalyticsTrait.ADVERTISING_ID.toString(), advertisingID)
                    }
                    // When a supplier returns null, the trait is still written, with a JSON null
                    // value.
                    put(AnalyticsTrait.SURROGATE_ID.toString(), userSurrogateId())
                    put(AnalyticsTrait.EMAIL.toString(), email())
                }

                // userId is called again below, so two calls can return different values; a null
                // id identifies with an empty string.
                analytics.identify(userId() ?: "", traits)
                // AppsFlyer receives the customer id only when it is non-null.
                userId()?.let { id ->
                    AppsFlyerLib.getInstance().setCustomerIdAndLogSession(id, applicationContext)
                }
                // Flushing sends the identify call now instead of waiting for the ten-second
                // interval.
                analytics.flush()
            }
        },
        deepLinkResolverFlow = deepLinkEvents
            .shareIn(destinationScope, SharingStarted.WhileSubscribed())
    )
}
