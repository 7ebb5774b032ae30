/*
 * Plays the video clips recorded during one drive and shows the drive's route on a map with
 * summary figures. Once the view exists, it looks up the drive by its navigation argument and
 * observes it. Each emission stores the drive, its locations and its telematic events, and finds
 * video files that fall between the drive's start and end times. It then checks the first clip,
 * loops the clips or shows a dialog, wires the share button, draws the route and fills the
 * distance, speed and event-count texts. The lifecycle overrides pass each callback on to the
 * MapView, which it needs in order to run.
 */
package com.zalsatia.driver.screens.gallery

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.location.Location
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.zalsatia.driver.MainActivity
import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.VideoViewerFragmentBinding
import com.zalsatia.driver.utilities.ImageUtilities
import com.zalsatia.madas.data.definition.DriveLocation
import com.zalsatia.madas.data.definition.DriveTelematicEvent
import com.zalsatia.madas.data.definition.Drive
import com.zalsatia.madas.rules.TelematicsRuleType
import com.zalsatia.madas.utilities.Converter

class VideoViewerFragment : Fragment() {

    /**
     * Supplies the driveId that onViewCreated looks up.
     */
    private val args : VideoViewerFragmentArgs by navArgs()

    /**
     * Set only inside the drive observer, so reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var drive : Drive

    lateinit var driveLocations : List<DriveLocation>

    lateinit var driveTelematicEvents : List<DriveTelematicEvent>

    /**
     * Index into the current video list of the clip playing now; the completion listener advances
     * it and the share button reads it.
     */
    var videoIndex = 0

    /**
     * True only when the first clip's metadata reports a video track; it is reset by each probe.
     */
    var goodVideo = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding : VideoViewerFragmentBinding = DataBindingUtil.inflate(
            inflater, R.layout.video_viewer_fragment, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a manager the fragment returns before observing, so the fields stay unset and
        // the screen stays empty.
        val manager = (activity as MainActivity).madasManager ?: return
        val driveId = args.driveId

        // Observing with viewLifecycleOwner stops the callbacks when the view is destroyed; each
        // emission reruns the whole block below.
        manager.getDriveById(driveId)?.observe(viewLifecycleOwner, Observer {
            this.drive = it.drive
            this.driveLocations = it.driveLocations
            this.driveTelematicEvents = it.driveTelematicEvents

            // Both times are asserted non-null, so a drive missing either one throws a
            // NullPointerException here.
            val videos =
                ImageUtilities.videoFilesStartingAfterAndBefore(activity as Context,
                this.drive.startTime!!,
                this.drive.endTime!!)

            // Only the first file is probed; the clips after it are played without a check.
            if (!videos.isNullOrEmpty()) {
                val v = MediaMetadataRetriever()
                try {
                    v.setDataSource(context, Uri.fromFile(videos[0]))
                    val hasVideo = v.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
                    // The HAS_VIDEO metadata key returns the string "yes" when a video track
                    // exists, or null otherwise.
                    goodVideo = "yes" == hasVideo
                } catch (e: RuntimeException) {
                    goodVideo = false
                } finally {
                    // Release runs in finally, so the retriever's native resources are freed even
                    // when setDataSource throws.
                    v.release()
                }
            }

            // The else branch covers both an empty list and a failed probe, so both show the same
            // dialog.
            if (videos.size > 0 && goodVideo) {
                requireView().findViewById<VideoView>(R.id.videoViewer).setVideoPath(
                    videos[this.videoIndex].absolutePath
                )

                requireView().findViewById<VideoView>(R.id.videoViewer).requestFocus()

                val mediaController : MediaController = MediaController(activity)

                mediaController.setAnchorView(requireView().findViewById(R.id.videoViewer))

                requireView().findViewById<VideoView>(R.id.videoViewer).setMediaController(mediaController)

                // Clips play back to back and wrap around: with 3 clips, finishing index 2 makes
                // the index 3, which equals the size, so it resets to 0 and playback repeats.
                requireView().findViewById<VideoView>(R.id.videoViewer).setOnCompletionListener {
                    this.videoIndex += 1

                    if (this.videoIndex == videos.size) {
                        this.videoIndex = 0
                    }

                    requireView().findViewById<VideoView>(R.id.videoViewer).setVideoPath(
                        videos[this.videoIndex].absolutePath
                    )

                    requireView().findViewById<VideoView>(R.id.videoViewer).start()
                }

                requireView().findViewById<VideoView>(R.id.videoViewer).start()
            } else {
                // The !! throws if the fragment is no longer attached when the emission arrives.
                val dialogBuilder : AlertDialog.Builder = AlertDialog.Builder(activity!!)
                // set message of alert dialog
                dialogBuilder.setMessage(R.string.video_corrupted)
                    // if the dialog is cancelable
                    .setCancelable(false)
                    // positive button text and action
                    .setPositiveButton(R.string.okay, DialogInterface.OnClickListener { dialog, id ->
                        dialog.dismiss()
                    })

                // create dialog box
                val alert = dialogBuilder.create()
                // set title for alert dialog box
                alert.setTitle(R.string.video_corrupted_title)
                // show alert dialog
                alert.show()
            }

            requireView().findViewById<Button>(R.id.shareButton).setOnClickListener {
                // This guard keeps the index lookup from running on an empty list.
                if (videos.isEmpty()) {
                    return@setOnClickListener
                }
                val currentVideo = videos[this.videoIndex]

                val shareUri : Uri =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            (activity as MainActivity),
                            "${(activity as MainActivity).packageName}.provider",
                            currentVideo
                        )
                    } else {
                        Uri.fromFile(currentVideo)
                    }

                val shareIntent : ShareCompat.IntentBuilder = ShareCompat.IntentBuilder.from((activity as Activity))
                shareIntent.setStream(shareUri)
                    .setType("video/mp4")
                    .setChooserTitle("Share video...")
                    .startChooser()
            }

            // The route is drawn only once the map is ready, through configureMapboxMap.
            val mapView = requireView().findViewById<MapView>(R.id.mapView)
            mapView.getMapAsync { mapboxMap ->
                configureMapboxMap(mapboxMap, this.driveLocations)
            }

            // Figure out distances
            val locations: List<Location> = this.driveLocations.map { dl ->
                val l = Location("")
                l.latitude = dl.latitude!!
                l.longitude = dl.longitude!!
                l
            }

            // Despite its name, this holds the distance in metres between each point and the one
            // before it, with 0 for the first. Three points 100 m apart give [0, 100, 100], which
            // sums to 200.
            val speeds: List<Float> = locations.mapIndexed { i, val1 ->
                if (i != 0) {
                    locations[i-1].distanceTo(val1)
                } else {
                    0.0f
                }
            }

            val totalDistanceMeters : Float = speeds.sum()

            val totalDistanceMiles : Float =
                Converter.convertMetersToMiles(totalDistanceMeters)

            val distanceTextView = requireView().findViewById<TextView>(R.id.distanceText)

            distanceTextView.text = "${this.getString(R.string.total_miles)} %.2f 总公里数" .format(totalDistanceMiles)

            // Float division by a zero-hour drive gives Infinity, or NaN when the distance is also
            // 0, and that value is formatted as it is.
            val averageSpeed : Float = totalDistanceMiles / this.drive.timeInHours()

            val averageSpeedTextView = requireView().findViewById<TextView>(R.id.speedText)

            averageSpeedTextView.text = "${this.getString(R.string.average_speed)} %.2f kph" .format(averageSpeed)

            // Stored event types are matched against enum ordinals, so the saved codes must follow
            // the declaration order of TelematicsRuleType.
            val hardBrakingCount = this.driveTelematicEvents.count {
                it.event_type == TelematicsRuleType.HARD_BRAKING.ordinal
            }

            val hardAccelerationCount = this.driveTelematicEvents.count {
                it.event_type == TelematicsRuleType.HARD_ACCELERATION.ordinal
            }

            val hardBrakingText = requireView().findViewById<TextView>(R.id.hardBrakingText)

            hardBrakingText.text = "${this.getString(R.string.hard_braking_events)} %d" .format(hardBrakingCount)

            val hardAccelerationText = requireView().findViewById<TextView>(R.id.hardAccelerationText)

            hardAccelerationText.text = "${this.getString(R.string.hard_acceleration_events)} %d" .format(hardAccelerationCount)


        })

    }

    /**
     * Builds bounds from the drive's points, loads the streets style, fits the camera and adds the
     * route as one blue line.
     */
    fun configureMapboxMap(mapboxMap: MapboxMap, driveLocations: List<DriveLocation>) {
        val latlngs : List<LatLng> = driveLocations.map {
            LatLng(it.latitude!!, it.longitude!!)
        }

        // Bounds need at least two points; with fewer, the method returns before setting any
        // style, so the map stays blank.
        if (latlngs.size < 2) {
            return
        }

        val latLngBounds : LatLngBounds = LatLngBounds.Builder()
            .includes(latlngs)
            .build()
        mapboxMap.setStyle ("mapbox://styles/mapbox/streets-v11") {
            // The camera move waits for the style to load, and the 50 pixels of padding keep the
            // route's ends off the edges.
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50))
            // GeoJSON points take longitude first, the reverse of the LatLng order used above.
            val points = driveLocations.map {
                Point.fromLngLat(it.longitude!!, it.latitude!!)
            }
            // All points form a single LineString feature, so the route is drawn as one continuous
            // line.
            val feature: Feature = Feature.fromGeometry(
                LineString.fromLngLats(points))

            val featureCollection: MutableList<Feature> = ArrayList<Feature>()

            featureCollection.add(feature)

            // Add the source to the map
            it.addSource(GeoJsonSource("line_source",
                FeatureCollection.fromFeatures(featureCollection)))

            // Create a new style layer and add it to the map.
            // This style layer uses the LineString data from the source,
            // "line_source".
            it.addLayer(
                LineLayer(
                    "linelayer", "line_source").withProperties(
                    PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                    PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                    PropertyFactory.lineWidth(5f),
                    PropertyFactory.lineColor(Color.BLUE)))
        }
    }

    /**
     * Each lifecycle override forwards the matching call to the MapView so the map's rendering
     * follows the fragment.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.mapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.mapView).onStop()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.mapView).onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view can be gone by the time state is saved, so its presence is checked before
        // requireView, which would throw.
        if (view?.findViewById<MapView>(R.id.mapView) != null) {
            requireView().findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
        }
    }
}
