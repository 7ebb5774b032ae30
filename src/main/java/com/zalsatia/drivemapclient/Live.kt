/*
 * Builds a network-backed DriveMapClient. Its mapUrl collects a drive's stored locations, orders
 * them by time and encodes them as a polyline. It then asks the backend's maps/snapshot_url
 * endpoint for a snapshot link. One persistence store is created per live() call and shared by
 * every mapUrl invocation.
 */
package com.zalsatia.drivemapclient

import android.util.Log
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.constants.Constants
import com.zalsatia.datapersistenceclient.Persisting
import com.zalsatia.datapersistenceclient.valuesFrom
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.locationpersistence.locationPersistence
import com.zalsatia.locationpersistence.model.PersistableLocation
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import com.zalsatia.types.DriveSurrogateId
import kotlinx.serialization.json.Json
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException

fun DriveMapClient.Companion.live(
    constants: Constants,
    fileManagerClient: FileManagerClient,
    authNetworkClient: AuthenticatedNetworkClient
): DriveMapClient {
    // Built once here, outside the lambda, so repeated mapUrl calls reuse the same fact-store
    // folder and client.
    val locationPersisting = Persisting.locationPersistence(
        constants.persistence().let { it.factStoreFolder() },
        fileManagerClient
    )

    return DriveMapClient(
        mapUrl = { driveSurrogateId: DriveSurrogateId ->
            val polyline = livePolyline(locationPersisting, driveSurrogateId)

            val json = Json { ignoreUnknownKeys = true }

            // Only a missing network (unknown host) is tolerated; the map URL is then absent.
            val snapshotUrl = try {
                // Unknown keys are ignored, so extra response fields don't break decoding; request
                // errors surfaced by getOrThrow and malformed JSON propagate to the caller.
                json.decodeFromString<MapsSnapshotData>(
                    authNetworkClient.performNetworkRequest(
                        constants.network().let { it.baseURL().run {
                            URLRequest(
                                httpMethod = HttpMethod.GET,
                                url = URL(this, "maps/snapshot_url?polyline=${URLEncoder.encode(polyline, "UTF-8")}")
                            )
                        } }
                    ).getOrThrow()
                ).data.snapshotUrl
            } catch (e: UnknownHostException) {
                Log.w(DriveMapClient::class.java.name, "Failed getting map snapshot URL: ${e.message}")
                null
            }
            snapshotUrl?.let { URL(it) }
        }
    )
}

/**
 * Flattens every location list stored for the drive into one list, then sorts it by timestamp so
 * the line follows travel order.
 */
private suspend fun livePolyline(cache: Persisting<List<PersistableLocation>, String>, driveSurrogateId: DriveSurrogateId): String =
    cache
        .valuesFrom(driveSurrogateId)
        .flatten()
        .sortedBy { it.timestamp }
        .map {
            // Longitude goes first, latitude second.
            PolylineEncoder.Coordinate(it.longitude, it.latitude)
        }
        .let { PolylineEncoder().encode(it, PolylineEncoder.STARTING_EPSILON) }
