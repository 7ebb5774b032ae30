/*
 * Sends a JSON heartbeat for the current user to the backend, both on a timer and on demand.
 * Construction starts a flow that emits a Date at once and then after each interval, and every
 * emission drives sendHeartbeat. sendHeartbeat reads the injected lambdas, the location client and
 * the app metadata at send time, builds a HeartbeatPayload, and POSTs it through the authenticated
 * client. Failures are logged and dropped.
 */
package com.zalsatia.heartbeat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.heartbeat.model.AutomotiveSensors
import com.zalsatia.heartbeat.model.DeviceMetadata
import com.zalsatia.heartbeat.model.GPSSensor
import com.zalsatia.heartbeat.model.HeartbeatPayload
import com.zalsatia.locationclient.LocationClient
import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpHeaderKey
import com.zalsatia.networkclient.model.HttpHeaderValue
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import java.io.IOException
import java.net.ConnectException
import java.net.URL
import java.net.UnknownHostException
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * The three lambdas are called again on every send, so each heartbeat reflects the user, drive and
 * gear at that moment.
 */
public class Heartbeat(
    private val locationClient: LocationClient,
    private val authenticatedNetworkClient: AuthenticatedNetworkClient,
    val applicationClient: ApplicationClient,
    val constants: Constants,
    val context: Context,
    private val firingEveryMillis: Long,
    val userSurrogateId: () -> String?,
    val currentDriveSurrogateId: () -> String?,
    val currentGear: () -> String?
) {
    private val PAYLOAD_VERSION = "1.1.0"
    /**
     * The timer flow and manual sends are all launched on this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        // A zero or negative interval turns off the timer; manuallySendHearbeat still works.
        if (firingEveryMillis > 0) {
            // The first heartbeat goes out right after construction, then one after each further
            // delay of firingEveryMillis.
            flow {
                emit(Date())
                while (true) {
                    delay(firingEveryMillis)
                    emit(Date())
                }
            }.flowOn(Dispatchers.IO)
                .onEach { firedAt -> sendHeartbeat(firedAt) }
                .launchIn(scope)
        }
    }

    /**
     * Launched without waiting, so it may overlap a timer-driven send; it is stamped with the
     * current time.
     */
    fun manuallySendHearbeat() {
        scope.launch {
            sendHeartbeat(Date())
        }
    }

    private suspend fun sendHeartbeat(date: Date) {
        // Without a user id the heartbeat is skipped and nothing is logged.
        val userId = userSurrogateId.invoke() ?: return
        // The current epoch millis in the path gives each request its own URL; it resolves against
        // baseURL by java.net.URL rules, so a base without a trailing slash loses its last path
        // segment.
        val url = URL(
            constants.network().baseURL(),
            "users/heartbeat/${System.currentTimeMillis()}.json"
        )
        // Either fine or coarse permission is enough; a failed lookup is logged and treated as no
        // location.
        val location = if (checkLocationPermissions()) {
            try {
                locationClient.getCurrentLocation()
            } catch (e: ApiException) {
                Timber.e(e)
                null
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        } else null

        // A fresh UUID each time, sent as heartbeatId.
        val idempotencyId = UUID.randomUUID().toString()
        // Both timestamps come from the same Date, so they are always equal.
        val sentAt = date.toIso8601String()
        val receivedAt = date.toIso8601String()

        // With no location, both coordinates are sent as -1.0; with no gear, automotiveSensors is
        // null.
        val requestBody = HeartbeatPayload(
            payloadVersion = PAYLOAD_VERSION,
            heartbeatId = idempotencyId,
            timestamp = sentAt,
            userId = userId,
            gpsSensor = GPSSensor(
                timestamp = receivedAt,
                latitude = location?.latitude ?: -1.0,
                longitude = location?.longitude ?: -1.0
            ),
            deviceMetadata = DeviceMetadata(
                deviceModel = applicationClient.deviceModel().value,
                appVersionName = applicationClient.appVersionName().value,
                appVersionCode = applicationClient.appVersionCode().value,
                osVersion = applicationClient.osVersion().value,
                source = if (applicationClient.appFlavor().isAutomotive()) "automotive" else "android"
            ),
            currentDriveSurrogateId = currentDriveSurrogateId.invoke(),
            automotiveSensors = currentGear.invoke()?.let { gear ->
                AutomotiveSensors(gear = gear)
            }
        )

        // Only these three exception types are caught here, and a failed Result is only logged;
        // nothing is retried.
        try {
            val result = authenticatedNetworkClient.performNetworkRequest(
                URLRequest(
                    httpMethod = HttpMethod.POST,
                    url = url,
                    headers = mapOf(
                        HttpHeaderKey("content-type") to HttpHeaderValue("application/json"),
                    ),
                    httpBody = HttpBody(
                        value = Json.encodeToString(requestBody)
                    )
                )
            )
            result.exceptionOrNull()?.let { failure ->
                Timber.d("Heartbeat failed: ${failure.message}")
            }
        } catch (e: UnknownHostException) {
            Timber.d("Heartbeat failed: ${e.message}")
        } catch (e: ConnectException) {
            Timber.d("Heartbeat failed: ${e.message}")
        } catch (e: IOException) {
            Timber.d("Heartbeat failed: ${e.message}")
        }
    }

    /**
     * True when either the fine or the coarse location permission is granted.
     */
    private fun checkLocationPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * ISO_INSTANT prints UTC with a trailing Z; the fraction appears only when milliseconds are
     * nonzero, e.g. 250 ms prints as .250.
     */
    private fun Date.toIso8601String(): String {

        val instant = this.toInstant()
        return DateTimeFormatter.ISO_INSTANT
            .withZone(ZoneId.of("UTC"))
            .format(instant)
    }
}
