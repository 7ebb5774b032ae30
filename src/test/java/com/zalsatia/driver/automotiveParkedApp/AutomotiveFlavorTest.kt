package com.zalsatia.driver.automotiveParkedApp

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.startup.InitializationProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zalsatia.driver.AppHost
import com.zalsatia.driver.HostedDriverApplication
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.passivedrive.AutomotivePassiveDriveService
import com.zalsatia.factstoreapiclient.model.FactStoreDataType
import com.zalsatia.types.DriveSurrogateId
import com.zalsatia.types.ManifestJson
import java.io.File
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The automotive flavor (driver.flavor=automotive) from the program's start on a car-sized screen:
 * onboarding, the parked gallery with its QR codes, log-in and profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedDriverApplication::class, qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutomotiveFlavorTest {
    /**
     * An empty rule, because AppHost.launch starts the activity rather than the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads the application Robolectric created for the current test.
     */
    private val app get() = AppHost.application
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, "android.car.permission.CAR_SPEED",
    )

    @Before
    fun setUp() {
        // Runs before each launch, since Robolectric starts no manifest providers on its own.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zalsatia.driver.androidx-startup")
    }

    @After
    fun tearDown() = app.server.stop()

    @Test
    fun withoutPermissionsTheOnboardingOpensAndGrantingThemContinuesToTheGallery() {
        // GPS is on but nothing is granted, so onboarding is the first destination.
        gps(on = true)
        val activity = AppHost.launch().get()
        assertEquals(R.id.OnboardingAutomotiveView, activity.navController.currentDestination?.id)

        // Each row's click goes through the system dialog, which answerPermissionRequest grants.
        // Only after both answers does the app move to the gallery, which may come after posted
        // work, hence idleUntil.
        compose.onNodeWithText(app.getString(R.string.location_permission)).performClick()
        answerPermissionRequest(activity)
        compose.onNodeWithText(app.getString(R.string.location_enabled)).assertExists()
        compose.onNodeWithText(app.getString(R.string.motion_permission)).performClick()
        answerPermissionRequest(activity)

        AppHost.idleUntil { activity.navController.currentDestination?.id == R.id.galleryFragment }
        compose.onNodeWithText(app.getString(R.string.local_gallery)).assertExists()
    }

    @Test
    fun withGpsOffTheOnboardingStaysAndAllowLocationOpensTheLocationSettings() {
        // With permissions held but GPS off, the location row opens the location source settings
        // and requests no permission.
        grantAll()
        gps(on = false)
        val activity = AppHost.launch().get()
        assertEquals(R.id.OnboardingAutomotiveView, activity.navController.currentDestination?.id)

        compose.onNodeWithText(app.getString(R.string.location_permission)).performClick()

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity?.action)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun bootStartsTheAutomotivePocketDriveServiceWithoutPermissions() {
        // systemBroadcast reaches only enabled manifest receivers. generateSequence pops started
        // services until none remain, so the list must be exactly the passive drive service.
        AppHost.systemBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.component?.className }.toList()
        assertEquals(listOf(AutomotivePassiveDriveService::class.java.name), started)
    }

    @Test
    fun theGalleryGridListsADriveShowsTheQrCodeOfItsDriverCloudLinkAndDeletesIt() {
        grantAll()
        gps(on = true)
        // A drive kept in the car whose manifest is in the cloud.
        val drive = DriveSurrogateId(UUID.randomUUID().toString())
        val driveFolder = File(current.constants.persistence().factStoreFolder(), drive.value).apply { mkdirs() }
        runBlocking {
            current.authenticatedNetworkClient.performNetworkRequest(
                current.factStoreApiClient.buildRequest(FactStoreDataType.Manifest(ManifestJson("{}")), drive),
            ).getOrThrow()
        }
        val activity = AppHost.launch().get()

        waitFor(app.getString(R.string.gallery_duration))
        compose.onNodeWithText(app.getString(R.string.gallery_duration)).performClick()
        waitFor(app.getString(R.string.scan_qr_code_title))
        assertTrue(shownQrCode(activity).startsWith("${System.getProperty("driver.api.url")}/drives/${drive.value}?accessToken="))

        compose.onNodeWithContentDescription("").performClick() // the QR view's back arrow
        // onNode fails when more than one node matches, so the tile must hold exactly one
        // clickable node inside a clickable one.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasClickAction())).performClick() // the drive's trash can
        waitFor(app.getString(R.string.no_recorded_videos))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) // the undo snackbar times out
        // The folder is removed only after the snackbar's timeout and off the main thread, so the
        // test waits for it.
        AppHost.idleUntil { !driveFolder.exists() }
    }

    @Test
    fun logInWithEmailAndPasswordSeeTheProfileAndLogOut() {
        grantAll()
        gps(on = true)
        app.server.signUp("driver@example.com", "secret")
        AppHost.launch().get()
        // The start's own user is in the profile first: the user service refreshes the profile for
        // each token it publishes, and a refresh the start still has under way could land after the
        // log-in or the log-out and undo it.
        AppHost.idleUntil { current.userService.userProfile() != null }

        compose.onNodeWithText(app.getString(R.string.login_create_account)).performClick()
        logIn("driver@example.com", "secret")
        // Waits until the password field is gone.
        waitFor(app.getString(R.string.automotive_login_password), shown = false) // back in the gallery
        AppHost.idleUntil { current.userService.userProfile()?.email == "driver@example.com" } // fetched after the token
        compose.onNodeWithText("driver@example.com").performClick()
        waitFor(app.getString(R.string.log_out))
        compose.onNodeWithText("driver@example.com").assertExists()
        compose.onNodeWithText(app.getString(R.string.log_out)).performClick()

        waitFor(app.getString(R.string.login_create_account))
        // After log-out the profile has no email again.
        assertTrue(current.userService.userProfile()?.email.isNullOrBlank())
    }

    @Test
    fun aWrongPasswordShowsTheLoginErrorAndCreateAccountShowsTheSignUpPageAsAQrCode() {
        grantAll()
        gps(on = true)
        app.server.signUp("driver@example.com", "secret")
        val activity = AppHost.launch().get()
        compose.onNodeWithText(app.getString(R.string.login_create_account)).performClick()

        logIn("driver@example.com", "wrong")
        waitFor(app.getString(R.string.login_error))
        assertTrue(current.userService.userProfile()?.email.isNullOrBlank())

        compose.onNodeWithText(app.getString(R.string.create_account_qr_title)).performClick()
        waitFor(app.getString(R.string.create_account_qr_description))
        // The create-account QR holds exactly the configured URL, with nothing appended.
        assertEquals(current.constants.network().createAccountUrl().toString(), shownQrCode(activity))
    }

    /**
     * Fields are found by their text, so the label strings must be on the nodes that take input.
     */
    private fun logIn(email: String, password: String) {
        compose.onNodeWithText(app.getString(R.string.automotive_login_email)).performTextInput(email)
        compose.onNodeWithText(app.getString(R.string.automotive_login_password)).performTextInput(password)
        compose.onNodeWithText(app.getString(R.string.automotive_login_button)).performClick()
    }

    /**
     * Polls the semantics tree until the text's presence equals shown; after 30 s waitUntil
     * throws.
     */
    private fun waitFor(text: String, shown: Boolean = true) =
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() == shown }

    private fun grantAll() =
        shadowOf(app).grantPermissions(*locationPermissions, Manifest.permission.ACTIVITY_RECOGNITION)

    /**
     * The shadow's GPS provider state is what the onboarding sees when it checks location.
     */
    private fun gps(on: Boolean) =
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    /** The user allows what the app asked for in the system's permission dialog. */
    private fun answerPermissionRequest(activity: MainActivity) {
        // The request is recorded as an activity started for result, carrying the requested names.
        // They are granted on the app first, so later permission checks agree with the all-granted
        // result delivered to the activity.
        val dialog = shadowOf(activity).nextStartedActivityForResult.intent
        val permissions = dialog.getStringArrayExtra(PERMISSION_NAMES)!!
        shadowOf(app).grantPermissions(*permissions)
        val grants = IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
        shadowOf(activity).receiveResult(
            dialog, Activity.RESULT_OK, Intent().putExtra(PERMISSION_NAMES, permissions).putExtra(PERMISSION_RESULTS, grants),
        )
        // Lets Compose recompose with the new permission state before the next lookup.
        compose.waitForIdle()
    }

    /** The text of the QR code on the screen, read from a picture of it. */
    private fun shownQrCode(activity: MainActivity): String {
        // A frame drawn while the screen is still settling may not read yet: a few more frames are let by.
        repeat(10) {
            // The non-local return ends on the first read that works. A failed decode, or no white
            // square found (first() throws on an empty list), advances the main looper 100 ms.
            // After ten tries the last call lets its exception through.
            runCatching { return readQrCode(activity) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return readQrCode(activity)
    }

    private fun readQrCode(activity: MainActivity): String {
        compose.waitForIdle()
        val root = activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        // Pixels are stored row by row, so pixel (x, y) sits at y * width + x.
        val pixels = IntArray(screen.width * screen.height)
        screen.getPixels(pixels, 0, screen.width, 0, 0, screen.width, screen.height)
        // The code is cut out on its white square (the only rows and columns with a long white run,
        // as text strokes are short) and read as a pure code: ZXing's search over the whole screen
        // misreads some codes of this size.
        fun white(x: Int, y: Int) = Color.red(pixels[y * screen.width + x]) > 200
        // runningFold starts at 0, adds 1 per white pixel and resets on any other. For example,
        // 250 white pixels in a row reach 200 and keep that line; 199 do not.
        fun longWhiteRun(length: Int, white: (Int) -> Boolean) =
            (0 until length).runningFold(0) { run, i -> if (white(i)) run + 1 else 0 }.any { it >= 200 }
        val rows = (0 until screen.height).filter { y -> longWhiteRun(screen.width) { x -> white(x, y) } }
        val columns = (0 until screen.width).filter { x -> longWhiteRun(screen.height) { y -> white(x, y) } }
        // The first and last qualifying rows and columns bound the square: for columns 400 to 879,
        // the crop starts at x 400 and is 480 wide.
        val square = RGBLuminanceSource(screen.width, screen.height, pixels)
            .crop(columns.first(), rows.first(), columns.last() - columns.first() + 1, rows.last() - rows.first() + 1)
        val image = BinaryBitmap(HybridBinarizer(square))
        // PURE_BARCODE makes the reader treat the crop as the code alone; a failed decode throws,
        // which shownQrCode catches.
        return QRCodeReader().decode(image, mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    companion object {
        // The extras of the system's permission dialog (PackageManager's hidden constants).
        private const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        private const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

        @BeforeClass @JvmStatic
        fun automotiveFlavor() {
            // Set before the application of any test in this class is created, and cleared after
            // the class, so later test classes in the JVM don't see it.
            System.setProperty("driver.flavor", "automotive")
        }

        @AfterClass @JvmStatic
        fun mobileFlavor() {
            System.clearProperty("driver.flavor")
        }
    }
}
