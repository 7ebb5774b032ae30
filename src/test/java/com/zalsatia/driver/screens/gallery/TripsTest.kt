/*
 * Tests the Trips tab and the drive details screen end to end. Each test writes drives into the
 * fact store folder in the layout the app reads, launches the app, opens Trips, and works the
 * RecyclerView and Compose screens with touches, clicks and semantics. Several screens animate
 * without end, so the main looper is never fully idled. Instead waitFor calls step, which runs a
 * bounded batch of tasks and moves the clock 50 ms, until a condition holds or 30 s of wall time
 * pass. controller is set only by openTrips, which every test calls, and tearDown destroys it.
 */
package com.zalsatia.driver.screens.gallery

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.format.Formatter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.arthenica.ffmpegkit.FFmpegKit
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.screens.drivedetails.DriveDetailsFragment
import com.zalsatia.driver.screens.drivedetails.DriveDetailsViewModel
import com.zalsatia.driver.screens.gallery.model.SyncStatus
import com.zalsatia.driver.screens.gallery.ui.DriveItemViewHolder
import com.zalsatia.driver.screens.gallery.ui.GalleryTopBannerItemViewHolder
import com.zalsatia.networkclient.model.HttpBody
import com.zalsatia.networkclient.model.HttpMethod
import com.zalsatia.networkclient.model.URLRequest
import java.io.File
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/**
 * The gallery's jobs from the program's start: drives are recorded into the fact store folder in its
 * on-disk layout (manifest, location batches, HLS videos cut by the FFmpeg stand-in) before the
 * launcher activity starts, and the API stand-in answers drive status, share links and map
 * snapshots.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class)
class TripsTest {
    companion object {
        /**
         * One hour in milliseconds.
         */
        private const val HOUR = 3_600_000L
    }

    private val app = AppHost.application
    /**
     * Read once when the instance is built; !! fails construction if the property is missing.
     */
    private val baseUrl = System.getProperty("driver.api.url")!!
    /**
     * A getter, so the folder is asked of current at each use rather than when the instance is
     * built.
     */
    private val factStore get() = current.constants.persistence().factStoreFolder()
    /**
     * A single time base per test, so drive starts and the expected dates and times all come from
     * the same now.
     */
    private val now = System.currentTimeMillis()
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Runs the androidx.startup initializers, which Robolectric does not run on its own.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zalsatia.driver.androidx-startup")
        // Frames follow the test's clock, so endless animations (the details screen's, the upload
        // icon's) don't keep the main looper busy forever.
        ShadowChoreographer.setPaused(true)
        // Onboarding done and the paywall just shown, so Trips is reached without either.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("welcome_completed", true)
            .putLong("com.zalsatia.driver-premium-last-shown", now)
            .commit()
    }

    @After
    fun tearDown() {
        // The screens go, and with them their players, sync-status polling and endless
        // animations, which would otherwise run on into the later tests of this JVM.
        controller.pause().stop().destroy()
        // Ten steps let the work posted by the teardown run, since the looper cannot be fully
        // idled.
        repeat(10) { step() }
        app.server.stop()
    }

    @Test
    fun tripsListsTheDrivesNewestFirstWithTheirDetails() {
        // The two drives differ in every shown state: older is unsynced and has no video, newer is
        // synced and has video.
        val older = recordDrive(now - 3 * HOUR, minutes = 5, synced = false, video = false)
        val newer = recordDrive(now - HOUR, minutes = 20, synced = true, video = true)
        val list = openTrips()
        // Rows bind before their distances load. Waiting for two rows that both have a distance
        // keeps the checks from reading half-filled rows.
        waitFor { rows(list).size == 2 && rows(list).all { it.driveItem?.distanceInMeters != null } }

        // Newest first: the drive from one hour ago sits above the one from three hours ago.
        assertEquals(listOf(newer, older), rows(list).map { it.driveItem!!.driveSurrogateId.value })
        val (newerRow, olderRow) = rows(list).map { it.itemView }
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(now - HOUR), newerRow.text(R.id.trip_date))
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(now - HOUR), newerRow.text(R.id.trip_time))
        assertEquals("20 mins", newerRow.text(R.id.trip_duration))
        // The two fixes are 0.01 degrees of latitude apart, about 1.11 km, which shows as 0.69 mi
        // in the default locale.
        assertEquals("0.69 mi", newerRow.text(R.id.trip_distance))
        // The size shown is the total of every file under the drive's folder, formatted by
        // Formatter.
        assertEquals(Formatter.formatFileSize(app, folderSize(newer)), newerRow.text(R.id.file_disk_size))
        assertEquals(R.drawable.ic_cloud_success, newerRow.iconRes(R.id.trip_sync_state_icon))
        assertEquals(R.drawable.ic_cloud_upload, olderRow.iconRes(R.id.trip_sync_state_icon))
        // The no-video marker is hidden for the video drive and shown for the other drive.
        assertEquals(View.GONE, newerRow.findViewById<View>(R.id.ic_video_not_present).visibility)
        assertEquals(View.VISIBLE, olderRow.findViewById<View>(R.id.ic_video_not_present).visibility)
    }

    @Test
    fun tripsWithoutDrivesShowsTheEmptyCard() {
        val list = openTrips()
        // The empty card is a compose view outside the list; its texts are read through semantics.
        val card = controller.get().findViewById<View>(R.id.no_recorded_trips_card_compose_view)
        waitFor { card.visibility == View.VISIBLE && app.getString(R.string.no_recorded_videos) in texts(card) }

        // With no drives, the list is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.visibility)
        assertTrue(app.getString(R.string.view_in_driver_cloud) in texts(card))
    }

    @Test
    fun tappingADriveOpensItsDetails() {
        val id = recordDrive(now - HOUR, minutes = 20, synced = true, video = true)
        // Uploading first lets the details screen's sync status come back Successful from the
        // server.
        upload(id)
        val list = openTrips()
        waitFor { row(list, id) != null }

        row(list, id)!!.itemView.performClick()
        val details = waitForDetails()
        // Gets the details fragment's own view model through its ViewModelProvider.
        val viewModel = ViewModelProvider(details)[DriveDetailsViewModel::class.java]
        // Sync status, map snapshot and the two players load separately, and all three are
        // awaited.
        waitFor {
            viewModel.driveSyncStatus.value is SyncStatus.Successful &&
                viewModel.mapSnapshotBitmap.value != null && viewModel.videoPlayers.value.size == 2
        }

        assertEquals(id, details.requireArguments().getString("driveId"))
        // A successful status carries the drive's URL on the server.
        assertEquals(SyncStatus.Successful("$baseUrl/drives/$id"), viewModel.driveSyncStatus.value)
        assertEquals(now - HOUR, viewModel.driveStartTime.value)
        // Each player is identified by the folder its media file sits in, giving one player per
        // camera, in this order.
        assertEquals(
            listOf("exterior_videos", "interior_videos"),
            viewModel.videoPlayers.value.map { File(it.currentMediaItem!!.localConfiguration!!.uri.path!!).parentFile!!.name }
        )
        val screen = details.requireView()
        val synced = app.getString(R.string.tripDetails_syncStatus_successful_title)
        waitFor { synced in texts(screen) }
        // The date uses the default locale's MMM dd pattern.
        assertTrue(SimpleDateFormat("MMM dd").format(now - HOUR) in texts(screen))

        // A synced status opens the drive in Driver Cloud, signed in with the access token.
        click(screen) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == synced } == true }
        // io fetches the token off the main thread while waitFor keeps the main looper turning.
        val token = io { current.userService.accessToken().getOrThrow().value }
        // The started activity's data is the drive URL with the token appended as accessToken.
        assertEquals(Uri.parse("$baseUrl/drives/$id?accessToken=$token"), waitForStartedActivity().data)
    }

    @Test
    fun aVideoThatCannotBePlayedShowsTheVideoErrorDialog() {
        val id = recordDrive(now - HOUR, minutes = 20, synced = true, video = true)
        // Every file but the playlist is overwritten with plain text, so the players get no
        // decodable media.
        File(factStore, "$id/interior_videos").listFiles { f -> f.name != "index.m3u8" }!!.forEach { it.writeText("not a video") }
        val list = openTrips()
        waitFor { row(list, id) != null }

        row(list, id)!!.itemView.performClick()
        waitForDetails()
        // The dialog is found by its title among the semantics texts of its window.
        waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.let { app.getString(R.string.drive_details_video_error_title) in texts(it) } == true }
    }

    @Test
    fun swipingADriveRightSharesItsLinkOrSaysItIsUnavailable() {
        // uploaded has a share link on the server. local was never uploaded and its manifest is
        // unsynced.
        val uploaded = recordDrive(now - HOUR, minutes = 20, synced = true, video = false)
        upload(uploaded)
        val local = recordDrive(now - 2 * HOUR, minutes = 10, synced = false, video = false)
        val list = openTrips()
        waitFor { row(list, uploaded) != null && row(list, local) != null }

        swipe(list, uploaded, right = true)
        val chooser = waitForStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose text must be a shared link under the API base.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("$baseUrl/shared/"))

        swipe(list, local, right = true)
        waitFor { ShadowDialog.getLatestDialog()?.window?.decorView?.let { app.getString(R.string.sharing_link_unavailable_alert_title) in texts(it) } == true }
        // The second swipe starts no activity; the chooser was already taken from the queue by
        // waitForStartedActivity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun swipingADriveLeftHidesItWithUndoAndWithoutUndoDeletesItsData() {
        val id = recordDrive(now - HOUR, minutes = 20, synced = true, video = true)
        val list = openTrips()
        waitFor { row(list, id) != null }

        // A left swipe removes the row and shows a snackbar with an undo action.
        swipe(list, id, right = false)
        waitFor { row(list, id) == null && undoButton() != null }
        assertEquals(app.getString(R.string.undo), undoButton()!!.text.toString())
        undoButton()!!.performClick()
        waitFor { row(list, id) != null }
        // After undo, the drive's folder is still on disk.
        assertTrue(File(factStore, id).exists())

        swipe(list, id, right = false)
        waitFor { row(list, id) == null && undoButton() != null }
        // Without undo, the folder is deleted later, so the test waits for it to go.
        waitFor { !File(factStore, id).exists() }
        assertEquals(null, row(list, id))
    }

    @Test
    fun theAutoDeleteTipShowsUntilItIsClosed() {
        recordDrive(now - HOUR, minutes = 20, synced = true, video = false)
        val tip = app.getString(R.string.gallery_feature_auto_delete_tip_title)
        val list = openTrips()
        // settled means the list has stopped animating and the rows have distances, so the close
        // button is not clicked mid-change.
        waitFor { tip in texts(list) && settled(list) }

        // The tip's close button is found by a content description containing Close.
        click(list) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Close") == true }
        waitFor { tip !in texts(list) }
        // Closing is stored under this preference key, which the next test sets beforehand.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("com.zalsatia.driver.gallery.auto-delete-tip-closed", false))
    }

    @Test
    fun anAutoDeleteTipClosedBeforeStaysClosed() {
        recordDrive(now - HOUR, minutes = 20, synced = true, video = false)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("com.zalsatia.driver.gallery.auto-delete-tip-closed", true).commit()
        val list = openTrips()
        val banner = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { list.getChildViewHolder(it) is GalleryTopBannerItemViewHolder } }
        // Showing the tip is absent needs the banner composed. The wait is for the banner view
        // holder's compose view to have its composition before texts are read.
        waitFor { rows(list).size == 1 && settled(list) && (banner() as? AbstractComposeView)?.hasComposition == true }

        assertFalse(app.getString(R.string.gallery_feature_auto_delete_tip_title) in texts(list))
    }

    @Test
    fun exportingAVideoProducesTheSharedFileAndOpensTheShareSheet() {
        val id = recordDrive(now - HOUR, minutes = 20, synced = true, video = true)
        val list = openTrips()
        waitFor { row(list, id) != null }
        row(list, id)!!.itemView.performClick()
        val details = waitForDetails()
        val viewModel = ViewModelProvider(details)[DriveDetailsViewModel::class.java]
        val exportLabel = app.getString(R.string.share_video_exterior)
        // Both players and the export label are awaited before the click.
        waitFor { viewModel.videoPlayers.value.size == 2 && exportLabel in texts(details.requireView()) }

        click(details.requireView()) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == exportLabel } == true }
        val chooser = waitForStartedActivity()

        val videos = File(factStore, "$id/exterior_videos")
        val shared = File(videos, "share.mp4")
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/mp4", send.type)
        assertEquals(
            FileProvider.getUriForFile(app, "com.zalsatia.driver.provider", shared),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        )
        // The exported file must equal init.mp4 followed by every segment the playlist lists, in
        // playlist order, joined byte for byte.
        val parts = listOf("init.mp4") + File(videos, "index.m3u8").readLines().filter { it.startsWith("segment_") }
        assertArrayEquals(parts.map { File(videos, it).readBytes() }.reduce(ByteArray::plus), shared.readBytes())
        // Waits for the export to finish, so none is still running at teardown.
        waitFor { !viewModel.isExportingVideo.value }
    }

    // A drive as the recorder leaves it: a manifest (synced or not), one location batch of two fixes
    // about 1.1 km apart, and, for video drives, both cameras' HLS playlists.
    private fun recordDrive(start: Long, minutes: Int, synced: Boolean, video: Boolean): String {
        // A random UUID, so each drive gets its own folder.
        val id = UUID.randomUUID().toString()
        // For example, minutes = 20 gives end = start + 1200000 ms.
        val end = start + minutes * 60_000L
        val folder = File(factStore, id).apply { resolve("locations").mkdirs() }
        // Latitudes 36.5617 and 36.5717 at the same longitude: 0.01 degrees, about 1.11 km apart.
        val fixes = listOf(36.5617 to start, 36.5717 to end).map { (latitude, time) ->
            mapOf("latitude" to latitude, "longitude" to -121.9289, "speed" to 12.0, "timestamp" to Date(time))
        }
        // The batch is named start-end.json, and the manifest below lists that same name.
        folder.resolve("locations/$start-$end.json").writeText(Gson().toJson(fixes))
        // synced picks manifest.synced.json over manifest.json, and the row's cloud icon follows
        // that choice.
        folder.resolve(if (synced) "manifest.synced.json" else "manifest.json").writeText(
            """{"locations":["$start-$end.json"],"driveDetails":{"surrogateId":"$id",""" +
                """"startDateTimestamp":"${Instant.ofEpochMilli(start)}","endDateTimestamp":"${Instant.ofEpochMilli(end)}"}}"""
        )
        if (video) listOf("exterior_videos", "interior_videos").forEach { recordVideo(folder.resolve(it)) }
        return id
    }

    private fun recordVideo(directory: File) {
        directory.mkdirs()
        // The source .ts is copied next to the target folder under the folder's name, then deleted
        // once it has been cut.
        val stream = File(directory.parentFile, "${directory.name}.ts")
        // drive.ts is a test resource beside this class.
        stream.outputStream().use { javaClass.getResourceAsStream("drive.ts")!!.copyTo(it) }
        val done = CountDownLatch(1)
        // Cuts the stream into HLS with a one-second segment time, writing segment_000.m4s onward
        // plus index.m3u8 into the folder.
        FFmpegKit.executeAsync(
            "-i ${stream.path} -f hls -hls_time 1 -hls_segment_filename ${directory.path}/segment_%03d.m4s ${directory.path}/index.m3u8"
        ) { done.countDown() }
        // executeAsync returns at once; the latch holds the test until the completion callback
        // runs.
        done.await()
        stream.delete()
    }

    // The drive's manifest and location batch, sent to the fact store as the sync does.
    private fun upload(id: String) = io {
        // Each file whose name starts with manifest goes to the path manifest, and each location
        // batch keeps its name under locations/.
        val folder = File(factStore, id)
        val files = folder.listFiles { f -> f.name.startsWith("manifest") }!!.map { "manifest" to it } +
            folder.resolve("locations").listFiles()!!.map { "locations/${it.name}" to it }
        files.forEach { (path, file) ->
            current.authenticatedNetworkClient.performNetworkRequest(
                URLRequest(HttpMethod.PUT, URL("$baseUrl/factstore/drives/$id/$path"), httpBody = HttpBody(file.readText()))
            ).getOrThrow()
        }
    }

    private fun openTrips(): RecyclerView {
        // Sets controller, which tearDown and the other helpers rely on.
        controller = AppHost.launch()
        // Choosing the Trips item by id acts like a tap.
        controller.get().findViewById<BottomNavigationView>(R.id.bottom_nav_bar).selectedItemId = R.id.bottomMenuTrips
        waitFor { controller.get().findViewById<RecyclerView>(R.id.recordingsList) != null }
        return controller.get().findViewById(R.id.recordingsList)
    }

    private fun waitForDetails(): DriveDetailsFragment {
        // The details screen is the nav host's primary navigation fragment once navigation
        // settles.
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitFor { host.childFragmentManager.primaryNavigationFragment is DriveDetailsFragment }
        return host.childFragmentManager.primaryNavigationFragment as DriveDetailsFragment
    }

    /**
     * Keeps only drive rows that have a bound position, sorted by that position. The banner and
     * rows being removed are dropped.
     */
    private fun rows(list: RecyclerView) =
        (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? DriveItemViewHolder }
            .filter { it.bindingAdapterPosition != RecyclerView.NO_POSITION }
            .sortedBy { it.bindingAdapterPosition }

    private fun row(list: RecyclerView, id: String) = rows(list).firstOrNull { it.driveItem?.driveSurrogateId?.value == id }

    /**
     * walk also reaches files in subfolders, such as the location batch and the video folders.
     */
    private fun folderSize(id: String) = File(factStore, id).walk().filter { it.isFile }.sumOf { it.length() }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The drawable's resource id, as Robolectric records it.
     */
    private fun View.iconRes(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * The snackbar's action button, found by the material library's id; null when no snackbar is
     * showing.
     */
    private fun undoButton(): TextView? =
        controller.get().findViewById(com.google.android.material.R.id.snackbar_action)

    /**
     * peek leaves the intent in the queue, and nextStartedActivity then takes it, so a later call
     * does not see it again.
     */
    private fun waitForStartedActivity(): Intent {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    // A finger dragged across 80% of the list's width over the drive's row, once the rows are settled
    // (distances loaded): a row changed under the finger gets no swipe.
    private fun swipe(list: RecyclerView, id: String, right: Boolean) {
        waitFor { settled(list) }
        val row = row(list, id)!!.itemView
        // The finger runs through the row's vertical middle.
        val y = row.top + row.height / 2f
        // Right runs from 10% to 90% of the width; left runs the other way.
        val (from, to) = if (right) 0.1f to 0.9f else 0.9f to 0.1f
        val downTime = SystemClock.uptimeMillis()
        fun send(action: Int, fraction: Float, step: Int) {
            // Each event comes 10 ms after the one before, all sharing the down time. The moves
            // are ten equal steps of 8%; step 5 of a right swipe is at 0.1 + 0.8 × 5/10 = 50%.
            val event = MotionEvent.obtain(downTime, downTime + step * 10L, action, list.width * fraction, y, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, from, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, from + (to - from) * it / 10, it) }
        send(MotionEvent.ACTION_UP, to, 11)
    }

    private fun settled(list: RecyclerView) = !list.isAnimating && rows(list).all { it.driveItem?.distanceInMeters != null }

    /**
     * A compose root yields its whole semantics tree, level by level, until a level has no
     * children. Other view groups are searched child by child, and plain views yield nothing.
     */
    private fun composeNodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.rootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every text of every node, flattened into one list; a single node may hold several texts.
     */
    private fun texts(view: View) =
        composeNodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    // The click a tap or an accessibility service gives the first matching clickable node.
    private fun click(view: View, matches: (SemanticsNode) -> Boolean) {
        // first throws when no clickable node matches, which fails the test.
        val node = composeNodes(view).first { matches(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Invokes the node's click action directly, with no touch input.
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    // Network calls run off the main thread, which keeps running the app's own main-thread work.
    private fun <T> io(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor { result.isCompleted }
        // runBlocking runs only after completion, so await returns at once and rethrows any
        // failure of the block.
        return runBlocking { result.await() }
    }

    private fun waitFor(seconds: Long = 30, condition: () -> Boolean) {
        // The deadline is wall time, not the shadow clock that step moves 50 ms per round.
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not reached within $seconds s" }
            step()
        }
    }

    // A bounded number of due tasks, then a few frames' time, so work that reposts itself until an
    // animation ends (RecyclerView's swipe dispatch) can't hold the clock still.
    private fun step() {
        val looper = shadowOf(Looper.getMainLooper())
        // At most 100 due tasks per step. Afterward, the short sleep gives background threads time
        // to post their results.
        repeat(100) { if (!looper.isIdle) looper.runOneTask() }
        ShadowSystemClock.advanceBy(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}
