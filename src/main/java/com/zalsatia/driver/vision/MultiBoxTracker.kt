/*
 * Turns each frame's object detections into at most one tracked target and an on-screen overlay,
 * and decides when to sound a forward collision alert. trackResults stores the latest location,
 * acceleration and camera optics. processResults then keeps road-user detections whose centre lies
 * in a triangular region ahead, picks the one closest to the frame's centre line, and appends it
 * with the wall-clock time to a short history. testForAlert walks that history, estimating time to
 * impact from apparent width and speed, and plays a beep when the target is closing fast enough.
 * draw, synchronized with trackResults, paints dashed guide lines and shows the tracked box only
 * in the debug overlay or within a second of an alert.
 */
package com.zalsatia.driver.vision

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.media.MediaPlayer
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import com.zalsatia.driver.R
import com.zalsatia.driver.utilities.BorderedText
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.driver.utilities.ImageUtilities
import com.zalsatia.driver.vision.Classifier.Recognition
import com.zalsatia.madas.data.emepheral.LocationEvent
import com.zalsatia.madas.utilities.AccelerationType
import com.zalsatia.madas.utilities.Converter
import timber.log.Timber
import java.util.Date
import java.util.Deque
import java.util.LinkedList
import java.util.Queue
import kotlin.math.abs
import kotlin.math.min

/** Tracks the centermost detected vehicle, draws it on the overlay and raises forward collision alerts.  */
class MultiBoxTracker(
    context: Context,
    currentLocation: LocationEvent?,
    accelerationState: AccelerationType,
    focalLength: Float,
    sensorWidth: Float
) {
    /**
     * Converted to pixels in init with the display density and handed to BorderedText for label
     * drawing.
     */
    private val TEXT_SIZE_DIP = 18f
    /**
     * Threshold in frame pixels: a chosen detection narrower or shorter than this is logged and
     * not tracked, though it still goes into screenRects.
     */
    private val MIN_SIZE = 16.0f
    /**
     * Indexed by trackedObjects.size when a tracked object gets its colour; processResults stops
     * adding objects once the list reaches this length.
     */
    private val COLORS = intArrayOf(
        Color.BLUE,
        Color.RED,
        Color.GREEN,
        Color.YELLOW,
        Color.CYAN,
        Color.MAGENTA,
        Color.WHITE,
        Color.parseColor("#55FF55"),
        Color.parseColor("#FFA500"),
        Color.parseColor("#FF8888"),
        Color.parseColor("#AAAAFF"),
        Color.parseColor("#FFFFAA"),
        Color.parseColor("#55AAAA"),
        Color.parseColor("#AA33AA"),
        Color.parseColor("#0D0068")
    )
    /**
     * Cleared at the start of every processResults call, then holds at most one (confidence,
     * screen-space rect) pair, mapped with the matrix from the most recent draw.
     */
    val screenRects: MutableList<Pair<Float, RectF>> = LinkedList<Pair<Float, RectF>>()
    private val availableColors: Queue<Int> = LinkedList<Int>()
    private val trackedObjects: MutableList<TrackedRecognition> = LinkedList()
    private val boxPaint = Paint()
    private val boxFillPaint = Paint()
    private val driverPaint = Paint()
    /**
     * Oldest-first pairs of the chosen detection and the wall-clock milliseconds when it was
     * added; resetHistory limits it to one title and recent entries, and testForAlert needs at
     * least three.
     */
    private var history: Deque<Pair<Recognition, Long>> = LinkedList()
    private var textSizePx: Float
    private val borderedText: BorderedText?
    private var frameToCanvasMatrix: Matrix? = null
    /**
     * Frame size and orientation come only from setFrameConfiguration and stay 0 until it is
     * called.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    private var sensorOrientation = 0
    private val activityContext: Context
    private var location: LocationEvent? = null
    private var acceleration: AccelerationType? = null
    private var cameraFocalLength = 0f
    private var cameraSensorWidth = 0f
    private var previousTimeToImpact = 0f
    private var previousTimeToImpactCalculated: Long = 0
    /**
     * Wall-clock milliseconds of the last alert; starting at 0 keeps hasAlertedRecently false
     * until the first alert.
     */
    private var alertTime: Long = 0

    /**
     * Call before results or draw arrive, because draw, findCentermost, distanceToObject and the
     * field-of-view test all read these fields; an orientation of 90 or 270 makes them swap width
     * and height.
     */
    @Synchronized
    fun setFrameConfiguration(
        width: Int, height: Int, sensorOrientation: Int
    ) {
        frameWidth = width
        frameHeight = height
        this.sensorOrientation = sensorOrientation
    }

    /**
     * Refreshes speed, acceleration and camera optics for this frame before processing, so
     * distance and time-to-impact use current values; synchronized with draw so the history and
     * tracked list are not read while being rebuilt.
     */
    @Synchronized
    fun trackResults(
        results: List<Recognition>,
        timestamp: Long,
        currentLocation: LocationEvent?,
        accelerationState: AccelerationType,
        focalLegth: Float,
        sensorWidth: Float
    ) {
        this.location = currentLocation
        acceleration = accelerationState
        cameraFocalLength = focalLegth
        cameraSensorWidth = sensorWidth
        processResults(results, timestamp)
    }

    @Synchronized
    fun draw(canvas: Canvas) {
        // Read on every draw so toggling the debug overlay takes effect on the next frame.
        val preferences = PreferenceManager.getDefaultSharedPreferences(activityContext)
        val showingDebugOverlay = preferences.getBoolean(Constants.DEBUG_OVERLAY, false)

        val rotated = sensorOrientation % 180 == 90
        // Largest uniform scale that fits the possibly rotated frame in the canvas; e.g. a 640x480
        // frame at orientation 90 on a 1080x1920 canvas gives min(1920/640, 1080/480) = 2.25.
        val multiplier = Math.min(
            canvas.height / (if (rotated) frameWidth else frameHeight).toFloat(),
            canvas.width / (if (rotated) frameHeight else frameWidth).toFloat()
        )
        // Rebuilt every draw; processResults copies this matrix to map detections, so it uses the
        // mapping from the previous draw.
        frameToCanvasMatrix = ImageUtilities.getTransformationMatrix(
            frameWidth,
            frameHeight,
            (multiplier * (if (rotated) frameHeight else frameWidth)).toInt(),
            (multiplier * (if (rotated) frameWidth else frameHeight)).toInt(),
            sensorOrientation,
            false
        )

        val width = canvas.width
        val height = canvas.height
        // Fraction of the canvas width left outside each guide line at the bottom edge, narrower
        // when the frame is rotated.
        val clippedWidth = if (rotated) 0.15 else 0.3
        // With a 1000-px-wide unrotated canvas, bottomLeft.x = 300, topLeft.x = 300 + 200/4*3 =
        // 450, topRight.x = 500 + 200/4 = 550 and bottomRight.x = 700, so the two lines converge
        // towards the centre at mid-height.
        val bottomLeft = Point((width * clippedWidth).toInt(), height)
        val topLeft =
            Point((bottomLeft.x + (width * .5 - bottomLeft.x) / 4 * 3).toInt(), (height * .5).toInt())
        val topRight = Point((width * .5 + (width * .5 - bottomLeft.x) / 4).toInt(), (height * .5).toInt())
        val bottomRight = Point((width * (1 - clippedWidth)).toInt(), height)

        val pointsArray = floatArrayOf(
            bottomLeft.x.toFloat(),
            bottomLeft.y.toFloat(),
            bottomRight.x.toFloat(),
            bottomRight.y.toFloat(),
            topLeft.x.toFloat(),
            topLeft.y.toFloat(),
            topRight.x.toFloat(),
            topRight.y.toFloat()
        )

        // Only the two side edges are drawn, bottomLeft to topLeft and bottomRight to topRight,
        // not a closed shape.
        canvas.drawLine(pointsArray[0], pointsArray[1], pointsArray[4], pointsArray[5], driverPaint)
        canvas.drawLine(pointsArray[2], pointsArray[3], pointsArray[6], pointsArray[7], driverPaint)

        for (recognition in trackedObjects) {
            // Outside the debug overlay, boxes appear only while an alert raised within the last
            // second is active.
            if (!showingDebugOverlay && !hasAlertedRecently()) {
                continue
            }

            val trackedPos = RectF(recognition.location)
            // Non-null here because it was assigned earlier in this same draw.
            frameToCanvasMatrix!!.mapRect(trackedPos)
            // Corner radius is one eighth of the box's shorter side.
            val cornerSize = min(trackedPos.width(), trackedPos.height()) / 8.0f
            // Translucent fill first, then the outline over it with the same shape.
            canvas.drawRoundRect(trackedPos, cornerSize, cornerSize, boxFillPaint)

            canvas.drawRoundRect(trackedPos, cornerSize, cornerSize, boxPaint)

            if (showingDebugOverlay) {
                // The title already carries the frame count and acceleration letter, giving e.g.
                // "car (3) (A)  87.50" before the percent sign is appended.
                val labelString: String =
                    if (!TextUtils.isEmpty(recognition.title)) {
                        String.format(
                            "%s %.2f",
                            recognition.title,
                            100 * recognition.detectionConfidence
                        )
                    } else {
                        String.format("%.2f", 100 * recognition.detectionConfidence)
                    }
                borderedText?.drawText(
                    canvas,
                    trackedPos.left + cornerSize,
                    trackedPos.top,
                    "$labelString%",
                    boxPaint
                )
            }
        }
    }

    private fun hasAlertedRecently(): Boolean {
        // True when fewer than 1000 ms have passed since alertTime; e.g. an alert at t and a draw
        // at t + 400 ms still shows boxes.
        return Date().time - alertTime < 1000
    }

    private fun processResults(results: List<Recognition>, timestamp: Long) {
        val rectsToTrack = LinkedList<Pair<Float, Recognition>>()

        screenRects.clear()
        // Copies the matrix so later draws can replace frameToCanvasMatrix without affecting this
        // mapping.
        val rgbFrameToScreen = Matrix(frameToCanvasMatrix)

        // Keeps only the six road-user titles, and only detections that are not too wide and whose
        // centre lies in the triangle ahead.
        val filteredResults =
            results.filter { arrayListOf("car", "motorcycle", "bus", "truck", "person", "bicycle").contains(it.title) && occupiesResonablePortionOfFieldOfView(it) }
        var centermostVehicle: Recognition? = null
        // Pairwise reduction: detections with a null location are skipped, the first valid one
        // seeds the choice, and findCentermost keeps the closer of the current pick and each later
        // result.
        for (result in filteredResults) {
            if (result.location == null) {
                continue
            }

            if (centermostVehicle == null) {
                centermostVehicle = result
                continue
            }

            centermostVehicle = findCentermost(centermostVehicle, result)
        }

        // Losing the target empties the history, so an alert needs three fresh consecutive frames
        // once a target reappears.
        if (centermostVehicle == null || centermostVehicle.location == null) {
            clearHistory()
        } else {
            // Order matters: the new entry is added first so resetHistory can drop everything when
            // its title differs, and testForAlert then sees only the trimmed history.
            history.add(Pair(centermostVehicle, Date().time))
            resetHistory()
            testForAlert()

            val detectionFrameRect = RectF(centermostVehicle.location)

            val detectionScreenRect = RectF()
            rgbFrameToScreen.mapRect(detectionScreenRect, detectionFrameRect)

            // Added before the size check, so degenerate rects still reach screenRects.
            screenRects.add(Pair(centermostVehicle.confidence!!, detectionScreenRect))

            if (detectionFrameRect.width() < MIN_SIZE || detectionFrameRect.height() < MIN_SIZE) {
                Timber.w("Degenerate rectangle! $detectionFrameRect")
            } else {
                rectsToTrack.add(Pair(centermostVehicle.confidence!!, centermostVehicle))
            }
        }

        // Cleared on every call, so draw shows only the latest frame's target or nothing.
        trackedObjects.clear()
        if (rectsToTrack.isEmpty()) {
            Timber.v("Nothing to track, aborting.")
            return
        }

        // rectsToTrack holds at most one entry, so one tracked object is built per frame.
        for (potential in rectsToTrack) {
            val trackedRecognition = TrackedRecognition()
            distanceToObject(potential.second)
            val accelString: String = if (acceleration == AccelerationType.DECELERATING) {
                "D"
            } else if (acceleration == AccelerationType.ACCELERATING) {
                "A"
            } else {
                "N"
            }
            val frames = history.size
            trackedRecognition.detectionConfidence = potential.first!!
            trackedRecognition.location = RectF(potential.second.location)
            // For example "car (3) (A) ": title, history length, then D, A or N for the
            // acceleration state.
            trackedRecognition.title = potential.second.title + " (" + frames + ") (" + accelString + ") "
            trackedRecognition.color = COLORS[trackedObjects.size]
            trackedObjects.add(trackedRecognition)
            if (trackedObjects.size >= COLORS.size) {
                break
            }
        }
    }

    /**
     * Keeps the history about one continuous target: any mix of titles resets it, otherwise
     * entries older than 1000 ms are removed and at most one oldest entry is dropped when more
     * than three remain.
     */
    private fun resetHistory() {
        val types = mutableSetOf<String>()
        val elementsToRemove = ArrayList<Pair<Recognition, Long>>()
        for (element in history) {
            types.add(element.first.title!!)
            if (element.second < Date().time - 1000) {
                elementsToRemove.add(element)
            }
        }

        // A title change means a different target, so the whole history restarts empty, including
        // the entry just added.
        if (types.size > 1) {
            history = LinkedList()
        } else {
            for (element in elementsToRemove) {
                history.remove(element)
            }

            // Since one entry is added per call, removing one here keeps the history from growing
            // past four.
            if (history.size > 3) {
                history.removeFirst()
            }
        }
    }

    private fun clearHistory() {
        history = LinkedList()
    }

    /**
     * Pinhole-camera estimate: real width times focal length times image width in pixels, over
     * sensor width times the box width in pixels. The box's height and the frame's height stand in
     * for width when rotated.
     */
    private fun distanceToObject(trackedObject: Recognition): Float {
        val rotated = sensorOrientation % 180 == 90

        var viewWidth = frameWidth
        var rectWidth = RectF(trackedObject.location).width()
        if (rotated) {
            viewWidth = frameHeight
            rectWidth = RectF(trackedObject.location).height()
        }

        // Example: focal 4, object width 1900, view 640, sensor 5 and box 160 give
        // 4*1900*640/(5*160)/1000 = 6.08, which timeToImact treats as metres.
        val distance = (cameraFocalLength * getObjectWidth(trackedObject) * viewWidth / (cameraSensorWidth * rectWidth)) / 1000

        return distance
    }

    /**
     * Assumed real width per title; unknown titles fall back to the car value.
     */
    private fun getObjectWidth(trackedObject: Recognition): Int {
        return when (trackedObject.title) {
            "bus" -> 2540
            "car" -> 1900
            "motorcycle" -> 800
            "truck" -> 2540
            "zebra" -> 2000
            "cat" -> 300
            "dog" -> 300
            "bicycle" -> 800
            "horse" -> 2000
            "sheep" -> 1000
            "cow" -> 2000
            "person" -> 800
            else -> 1900
        }
    }

    /**
     * Raises an alert only when at least three frames exist, a location is known, every
     * consecutive pair shows time to impact dropping fast enough, the last time to impact is
     * within the sensitivity, and the vehicle is not decelerating.
     */
    private fun testForAlert() {
        if (history.size < 3) {
            Timber.i("Aborted - too few frames")
            return
        }

        var previousTimeToImpact = 0f
        var previousTime: Long = 0
        // Scales the per-frame drop in time to impact by speed band: 2.0 at 10 mph or below, down
        // to 0.2 above 50 mph.
        var ttiMultiplier = 2.0f
        if (location == null) {
            Timber.i("Aborted - no location")
            return
        }
        var mphSpeed = Converter.convertMetersPerSecondToMilesPerHour(location!!.speed)
        if (mphSpeed > 50) {
            ttiMultiplier = 0.2f
        } else if (mphSpeed > 20) {
            ttiMultiplier = 0.3f
        } else if (mphSpeed > 15) {
            ttiMultiplier = 0.5f
        } else if (mphSpeed > 12.5) {
            ttiMultiplier = 1.0f
        } else if (mphSpeed > 10) {
            ttiMultiplier = 1.5f
        }
        var abort = false

        Timber.i("START TTI FRAMES");

        for (element in history) {
            if (previousTime != 0L) {
                val currentTime = element.second
                val currentTimeToImpact = timeToImact(element.first)

                val deltaTime = currentTime - previousTime
                val deltaTimeToImpact = (previousTimeToImpact - currentTimeToImpact) * ttiMultiplier

                // The scaled drop must be at least the elapsed time; e.g. at 25 mph (0.3) with
                // frames 100 ms apart, time to impact must fall by about 334 ms per frame.
                if (deltaTimeToImpact < deltaTime) {
                    Timber.i("not closing on car in front - aborted.")
                    abort = true
                }

                Timber.i("Speed: " + Converter.convertMetersPerSecondToMilesPerHour(location!!.speed))
                Timber.i("Delta Time: $deltaTime :::::: Delta TTI: $deltaTimeToImpact")
            }

            if (abort) {
                return
            }

            previousTime = element.second
            previousTimeToImpact = timeToImact(element.first)
        }

        Timber.i("END TTI FRAMES");

        val preferences = PreferenceManager.getDefaultSharedPreferences(activityContext)
        // Maps the sensitivity level to a maximum time to impact in milliseconds; defaults to
        // level "2" (1300), and any other stored value gives 0, which blocks any positive
        // estimate.
        val ttiSensitivityPreference = preferences.getString("sensitivity_preference", "2")
        var ttiSensitivity = 0.0f
        if (ttiSensitivityPreference != null) {
            ttiSensitivity = when (ttiSensitivityPreference) {
                "0" -> 750.0f
                "1" -> 1000.0f
                "2" -> 1300.0f
                "3" -> 1500.0f
                "4" -> 2000.0f
                else -> 0.0f
            }
        }

        // Only the newest frame's time to impact is compared with the sensitivity.
        val timeToImpact = timeToImact(history.last.first)
        if (timeToImpact > ttiSensitivity) {
            Timber.i("Aborted - time to impact: $timeToImpact milliseconds over sensitivity of $ttiSensitivity")
            return
        }

        if (acceleration == AccelerationType.DECELERATING) {
            Timber.i("Aborted - decelerating")
            return
        }

        val enableForwardCollisionAlert = preferences.getBoolean(Constants.FORWARD_COLLISION_PREFERENCE, true)
        if (enableForwardCollisionAlert) {
            // Setting alertTime also makes draw show the box for the next second.
            alertTime = Date().time
            playSound()
            previousTime = 0
            previousTimeToImpact = 0f

            Timber.i("START DEBUGGING AFTER ALERT");
            Timber.i("Alert Time: %s", Date().toString());
            Timber.i("Speed %f : %f", location?.speed, Converter.convertMetersPerSecondToMilesPerHour(location!!.speed))
            Timber.i("TTI multiplier: $ttiMultiplier")
            // Replays the same delta calculations purely for logging after the alert.
            for (element in history) {
                if (previousTime != 0L) {
                    val currentTime = element.second
                    val currentTimeToImpact = timeToImact(element.first)

                    val deltaTime = currentTime - previousTime
                    val deltaTimeToImpact = (previousTimeToImpact - currentTimeToImpact) * ttiMultiplier

                    Timber.i("Delta Time: $deltaTime :::::: Delta TTI: $deltaTimeToImpact")
                }

                previousTime = element.second
                previousTimeToImpact = timeToImact(element.first)
            }

            Timber.i("Time to impact: $timeToImpact milliseconds :::::: sensitivity of $ttiSensitivity")
            Timber.i("END DEBUGGING AFTER ALERT");
        }
    }

    /**
     * Each alert creates its own player and releases it when playback completes.
     */
    private fun playSound() {
        val mediaPlayer = MediaPlayer.create(activityContext, R.raw.new_beep_loudish)
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.start()
    }

    /**
     * Distance over speed, scaled by 1000 so it compares with the millisecond deltas in
     * testForAlert; returns 0 when no location is known.
     */
    private fun timeToImact(result: Recognition): Float {
        val distanceInMeters = distanceToObject(result)

        Timber.i("Speed: " + location?.speed)
        if (location == null) {
            return 0.0f
        }

        // Example: 6.08 m at 12 m/s gives 6.08 / 12 * 1000 ≈ 507 ms.
        return distanceInMeters / location!!.speed * 1000
    }

    /**
     * Compares horizontal centres against the frame's middle, or vertical centres when rotated;
     * e.g. with a 640-px frame (middle 320), centres 300 and 350 are 20 and 30 away, so result1
     * wins.
     */
    private fun findCentermost(result1: Recognition, result2: Recognition): Recognition {
        val rotated = sensorOrientation % 180 == 90
        val detectionFrameRect1 = RectF(result1.location)
        val detectionFrameRect2 = RectF(result2.location)

        if (rotated) {
            val centerY = frameHeight / 2
            val result1CenterY = detectionFrameRect1.centerY()
            val result2CenterY = detectionFrameRect2.centerY()

            // Ties keep result1, so the earlier pick stays on equal distance.
            return if (abs(centerY - result1CenterY) <= abs(centerY - result2CenterY)) {
                result1
            } else {
                result2
            }
        } else {
            val centerX = frameWidth / 2
            val result1CenterX = detectionFrameRect1.centerX()
            val result2CenterX = detectionFrameRect2.centerX()

            return if (abs(centerX - result1CenterX) <= abs(centerX - result2CenterX)) {
                result1
            } else {
                result2
            }
        }
    }

    /**
     * Rejects boxes whose width is at least (1 - clippedWidth) of the view, and boxes whose centre
     * falls outside a triangle from the bottom corners to an apex at mid-width.
     */
    private fun occupiesResonablePortionOfFieldOfView(result: Recognition): Boolean {
        val rotated = sensorOrientation % 180 == 90
        val inverted = abs(sensorOrientation) == 180

        val frameRect = RectF(result.location)

        var width = frameWidth
        var height = frameHeight
        var rectWidth = frameRect.width()
        var centerOfResult = Point(frameRect.centerX().toInt(), frameRect.centerY().toInt())
        var clippedWidth: Double = .3
        if (rotated) {
            width = frameHeight
            height = frameWidth
            rectWidth = frameRect.height()
            centerOfResult = Point(frameRect.centerY().toInt(), frameRect.centerX().toInt())
            clippedWidth = .125
        }

        // For 640x480 unrotated, the triangle is (192, 480), (320, 144) and (448, 480), and boxes
        // must be narrower than 448 px; when inverted the base moves to y = 0 and the apex to 70%
        // of the height.
        var bottomLeft = Point((width * clippedWidth).toInt(), if (inverted) 0 else height)
        var topCenter = Point((width * .5).toInt(), (height * if (inverted) .7 else .3).toInt())
        var bottomRight = Point((width * (1 - clippedWidth)).toInt(), if (inverted) 0 else height)

        val occupiesReasonablePortionOfField = rectWidth < width * (1 - clippedWidth)
        val viewPolygon = ArrayList<Point>()
        viewPolygon.add(Point(bottomLeft))
        viewPolygon.add(Point(topCenter))
        viewPolygon.add(Point(bottomRight))

        val inCenterPartOfScreen = polygonContainsPoint(centerOfResult, viewPolygon)

        return occupiesReasonablePortionOfField && inCenterPartOfScreen
    }

    // Ray-casting point-in-polygon test
    private fun polygonContainsPoint(test: Point, points: List<Point>): Boolean {
        // Each edge crossed to the right of the test point toggles the result, so an odd count
        // means inside.
        var result = false
        var j = points.size - 1
        var i = 0
        while (i < points.size) {
            // The first test ensures the edge spans test.y, so the denominator is never zero; the
            // division is integer, so points on an edge may land on either side.
            if (points[i].y > test.y != points[j].y > test.y
                && test.x < (points[j].x - points[i].x) * (test.y - points[i].y) / (points[j].y - points[i].y) + points[i].x
            ) {
                result = !result
            }
            // j trails i, pairing each vertex with the previous one and closing the polygon from
            // the last vertex back to the first.
            j = i++
        }
        return result
    }

    /**
     * Drawing-side snapshot of the tracked target, with its own copy of the location rect.
     */
    private class TrackedRecognition {
        var location: RectF? = null
        var detectionConfidence = 0f
        var color = 0
        var title: String? = null
    }

    /**
     * Runs after all property initializers, so COLORS and the paints exist here; textSizePx and
     * borderedText get their only assignment here.
     */
    init {
        for (color in COLORS) {
            availableColors.add(color)
        }
        boxPaint.color = Color.RED
        boxPaint.style = Paint.Style.STROKE
        boxPaint.strokeWidth = 5.0f
        boxPaint.strokeCap = Paint.Cap.ROUND
        boxPaint.strokeJoin = Paint.Join.ROUND
        boxPaint.strokeMiter = 100f
        boxPaint.textSize = 80.0f

        // Semi-transparent red fill under the red box outline.
        boxFillPaint.color = Color.parseColor("#3FFF0000")
        boxFillPaint.style = Paint.Style.FILL

        driverPaint.color = Color.WHITE
        driverPaint.style = Paint.Style.STROKE
        driverPaint.strokeWidth = 10.0f
        driverPaint.strokeCap = Paint.Cap.ROUND
        driverPaint.strokeJoin = Paint.Join.ROUND
        // Short dashes with long gaps make the guide lines dotted.
        driverPaint.pathEffect = DashPathEffect(floatArrayOf(4f, 30f), 0f)

        textSizePx =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DIP, context.resources.displayMetrics
            )
        borderedText = BorderedText(textSizePx)

        // Kept for the preference reads in draw and testForAlert and for creating the alert sound
        // player.
        activityContext = context
        location = currentLocation
        acceleration = accelerationState
        cameraFocalLength = focalLength
        cameraSensorWidth = sensorWidth
    }
}
