/*
 * Shows a full-screen onboarding screen that asks the driver to grant location and motion access,
 * and moves on to the gallery once both are in place. onCreateView first reads the current
 * permission state through checkPermissions. It then registers the permission launcher and returns
 * a Compose UI whose buttons either request permissions through that launcher or open the system
 * location settings. Every permission result runs checkPermissions again, which updates two
 * observable flags. A change to a flag recomposes the UI so that a granted group shows a checkmark
 * instead of its button. When both flags are true, the screen navigates away. The companion
 * function applies the same rules from outside the fragment to decide whether the screen is needed
 * at all.
 */
package com.zalsatia.driver.screens.onboarding.automotive

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.zalsatia.driver.R
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driverdesign.res.TEAL_50

/**
 * The fragment assumes its host activity is MainActivity and uses that activity's system services,
 * navigation controller and bars directly.
 */
class OnboardingAutomotiveView : Fragment() {
    /**
     * Assigned only by listenForPermissionChanges, which onCreateView calls before building the
     * UI. Both button handlers launch it, so they must not run before that registration.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    /**
     * A Compose state holder rather than a plain Boolean, so that assigning it in checkPermissions
     * recomposes the permission section of the screen.
     */
    private val isMotionPermissionGiven = mutableStateOf(false)
    /**
     * Holds true only when fine location, coarse location and car speed are all granted and the
     * GPS provider is enabled. A false value keeps the location button on screen.
     */
    private val isLocationPermissionGiven = mutableStateOf(false)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireNotNull throws if the fragment has no activity, and the cast throws if the host
        // is any other activity class.
        val mainActivity = requireNotNull(activity) as MainActivity
        // Hides the bottom navigation bar and the action bar so the onboarding content fills the
        // screen.
        mainActivity.hideBottomNavigationBar()
        val mActionBar = mainActivity.supportActionBar
        mActionBar?.hide()
        // on create view, check if we have all the permissions already
        checkPermissions(mainActivity)
        // set up event listener to check if permission changed
        listenForPermissionChanges(mainActivity)
        // The Compose content reads the two state flags, so the view is built once and then only
        // recomposes when checkPermissions changes them.
        return ComposeView(requireContext()).apply {
            setContent {
                // On a landscape display the two columns below sit side by side. Otherwise they
                // stack, with the description column above the permission controls.
                DynamicColumnOrRowBasedOnScreenSize(
                    modifier = Modifier
                        .background(Color.Black)
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Left Side
                    Column(
                        modifier = Modifier
                            .padding(20.dp)
                            .padding(start = 20.dp)
                            .fillMaxWidth(fraction = 0.5f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The two AutoResizeText calls get different size ranges, 16 to 62 sp for
                        // the welcome line and 10 to 32 sp for the description, so the heading
                        // stays the larger text.
                        AutoResizeText(
                            text = stringResource(R.string.welcome_driver), fontSizeRange = FontSizeRange(
                                min = 16.sp,
                                max = 62.sp,
                            ), color = Color.White, fontFamily = FontFamily(
                                Font(
                                    R.font.proxima_nova_extrabold
                                )
                            ), textAlign = TextAlign.Center
                        )

                        // The 340 dp box includes the 5 dp top padding, and ContentScale.Fit keeps
                        // the whole drawable visible inside it without cropping.
                        Image(
                            modifier = Modifier
                                .size(340.dp)
                                .padding(top = 5.dp),
                            painter = painterResource(R.drawable.onboarding_location),
                            contentDescription = "onboarding image",
                            contentScale = ContentScale.Fit
                        )

                        AutoResizeText(
                            text = stringResource(R.string.onboarding_automotive_description),
                            fontSizeRange = FontSizeRange(
                                min = 10.sp,
                                max = 32.sp,
                            ),
                            color = Color.White,
                            fontFamily = FontFamily(Font(R.font.proxima_nova_semibold)),
                            textAlign = TextAlign.Center
                        )
                    }
                    // Right SIDE
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(fraction = .7f),
                        verticalArrangement = Arrangement.spacedBy(
                            20.dp, Alignment.CenterVertically
                        ),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The column above uses spacedBy(20.dp), and the Spacer below adds 24 dp
                        // of its own. The gap between this header and the first permission item is
                        // therefore 20 + 24 + 20 = 64 dp.
                        Text(
                            text = stringResource(R.string.onboarding_automotive_permissionheader),
                            color = Color.White,
                            fontSize = 23.sp,
                            fontFamily = FontFamily(Font(R.font.proxima_nova_semibold))
                        )

                        Spacer(modifier = Modifier.height(24.dp))

                        // Location Permission
                        if (isLocationPermissionGiven.value) {
                            // Shown only after checkPermissions has found all three location
                            // permissions granted and GPS enabled. It has no click handler, so a
                            // granted group cannot be requested again from here.
                            Row(
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    modifier = Modifier
                                        .size(32.dp),
                                    painter = painterResource(R.drawable.check_circle),
                                    contentDescription = "permission checkmark",
                                    colorFilter = ColorFilter.tint(Color.White)
                                )
                                Text(
                                    modifier = Modifier.padding(
                                        horizontal = 40.dp,
                                        vertical = 16.dp
                                    ),
                                    text = stringResource(R.string.location_enabled),
                                    color = Color.White,
                                    fontSize = 32.sp,
                                    fontFamily = FontFamily(Font(R.font.proxima_nova_bold))
                                )
                            }
                        } else {
                            // The click handler reads the GPS provider state again at click time.
                            // It does not rely on the value captured when the view was created.
                            Button(
                                onClick = {
                                    val locationManager =
                                        mainActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                        // All three permissions are asked for in one request. When
                                        // the user answers, the launcher callback runs
                                        // checkPermissions, which reads the real grant state
                                        // rather than the result map.
                                        permissionLauncher.launch(
                                            arrayOf(
                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                "android.car.permission.CAR_SPEED"
                                            )
                                        )
                                    } else {
                                        // When GPS is off, no permission dialog is shown and the
                                        // system location settings screen opens instead. For
                                        // example, a driver who has granted all three permissions
                                        // but has GPS off still sees this button, and tapping it
                                        // leads here.
                                        startActivity(
                                            Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                            )
                                        )
                                    }
                                },
                                colors = ButtonDefaults.buttonColors(
                                    Color.TEAL_50
                                ),
                                elevation = ButtonDefaults.buttonElevation(
                                    defaultElevation = 3.dp,
                                    pressedElevation = 1.dp
                                )

                            ) {
                                Text(
                                    text = stringResource(R.string.location_permission),
                                    modifier = Modifier.padding(
                                        vertical = 16.dp
                                    ),
                                    fontFamily = FontFamily(Font(R.font.proxima_nova_bold)),
                                    color = Color.Black,
                                    fontSize = 16.sp,
                                )
                            }
                        }
                        // motion permission
                        if (isMotionPermissionGiven.value) {
                            // The motion group mirrors the location group, except that its flag
                            // depends on a single permission and no system setting.
                            Row(
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    modifier = Modifier
                                        .size(32.dp),
                                    painter = painterResource(R.drawable.check_circle),
                                    contentDescription = "permission checkmark",
                                    colorFilter = ColorFilter.tint(Color.White)
                                )
                                Text(
                                    modifier = Modifier.padding(
                                        horizontal = 40.dp,
                                        vertical = 16.dp
                                    ),
                                    text = stringResource(R.string.motion_enabled),
                                    color = Color.White,
                                    fontSize = 32.sp,
                                    fontFamily = FontFamily(Font(R.font.proxima_nova_bold))
                                )
                            }
                        } else {
                            // Requests only ACTIVITY_RECOGNITION. The same launcher and callback
                            // are used, so this result also runs the full checkPermissions and can
                            // trigger navigation.
                            Button(
                                onClick = {
                                    permissionLauncher.launch(
                                        arrayOf(
                                            Manifest.permission.ACTIVITY_RECOGNITION
                                        )
                                    )
                                },
                                colors = ButtonDefaults.buttonColors(
                                    Color.TEAL_50
                                ),
                                elevation = ButtonDefaults.elevatedButtonElevation(
                                    defaultElevation = 3.dp,
                                    pressedElevation = 1.dp,
                                )
                            ) {
                                Text(
                                    stringResource(R.string.motion_permission),
                                    modifier = Modifier.padding(vertical = 16.dp),
                                    fontFamily = FontFamily(Font(R.font.proxima_nova_bold)),
                                    color = Color.Black,
                                    fontSize = 16.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks between a Row and a Column from the physical display size. Only the arrangement and
     * alignment pair that suits the chosen layout is passed on, so a Row ignores
     * verticalArrangement and horizontalAlignment, and a Column ignores the other two.
     */
    @Composable
    fun DynamicColumnOrRowBasedOnScreenSize(
        modifier: Modifier = Modifier,
        horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
        verticalAlignment: Alignment.Vertical = Alignment.Top,
        verticalArrangement: Arrangement.Vertical = Arrangement.Top,
        horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
        content: @Composable () -> Unit
    ) {
        // Resources.getSystem() gives the display metrics of the whole device rather than this
        // window's configuration, and they are read on each composition of this function.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        // A 1920 by 1080 pixel display gives a Row. A square display, where width equals height,
        // falls through to the Column branch.
        if (screenWidth > screenHeight) {
            // Use Row layout
            Row(
                modifier = modifier,
                horizontalArrangement = horizontalArrangement,
                verticalAlignment = verticalAlignment
            ) {
                content()
            }
        } else {
            // Use Column layout
            Column(
                modifier = modifier,
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment
            ) {
                content()
            }
        }
    }

    /**
     * registerForActivityResult has to run while the fragment is still being created, which
     * onCreateView satisfies. The returned launcher is stored in permissionLauncher for the
     * buttons to use.
     */
    fun listenForPermissionChanges(mainActivity: MainActivity) {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) {

            // The map of granted results is ignored. Rechecking every permission covers both
            // groups no matter which button started the request.
            checkPermissions(mainActivity)
        }
    }

    /**
     * Called once from onCreateView and again after each permission result. If everything is
     * already granted on the first call, navigation happens before the UI is returned.
     */
    fun checkPermissions(mainActivity: MainActivity) {

        val locationManager =
            mainActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The provider state is read before the permission checks, but it only matters if all
        // three location permissions are granted.
        val providerEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // The nested ifs amount to fine && coarse && car speed && GPS enabled. For example, with
        // fine and coarse granted but car speed denied, the result is false whatever the GPS
        // state.
        isLocationPermissionGiven.value = (if (ActivityCompat.checkSelfPermission(
                mainActivity, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.checkSelfPermission(
                    mainActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (ActivityCompat.checkSelfPermission(
                        mainActivity, "android.car.permission.CAR_SPEED"
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    providerEnabled
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        })
        // Motion access depends only on this one permission. No device setting is checked
        // alongside it.
        isMotionPermissionGiven.value = ActivityCompat.checkSelfPermission(
            mainActivity, Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED
        // Both flags must be true here. Granting only one group updates its row to a checkmark and
        // keeps the screen open.
        if (isLocationPermissionGiven.value && isMotionPermissionGiven.value) {
            // all permissions granted, navigate to the gallery
            mainActivity.navController.navigate(
                OnboardingAutomotiveViewDirections.actionOnboardingAutomotiveViewToGalleryFragment()
            )
        }
    }

    companion object {
        /**
         * Returns true when any of the four permissions is missing or GPS is off. This is the
         * exact negation of the condition under which checkPermissions navigates away, so the two
         * stay consistent only if both are changed together.
         */
        fun shouldDisplayOnboardingView(activityMain: MainActivity): Boolean {
            val locationManager =
                activityMain.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // The OR chain stops at the first missing permission, so later checks and the GPS flag
            // are not consulted once any check fails.
            return (ActivityCompat.checkSelfPermission(
                activityMain, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                activityMain, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                activityMain, "android.car.permission.CAR_SPEED"
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                activityMain, Manifest.permission.ACTIVITY_RECOGNITION
            ) != PackageManager.PERMISSION_GRANTED || !locationEnabled);
        }
    }
}
