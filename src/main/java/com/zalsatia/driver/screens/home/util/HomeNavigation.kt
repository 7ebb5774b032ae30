/*
 * Turns each home-screen NavigationAction into a side effect: opening a fixed web link, dialing a
 * number, launching another app or its store listing, showing the paywall, or moving within the
 * navigation graph. process picks the branch by action type. Most branches go through the
 * MainActivity host, which is looked up from the fragment on each use, so those branches do
 * nothing when the fragment is detached. External targets are reached with Intents built from
 * URIs, while in-app moves use generated HomeFragmentDirections on the activity's NavController.
 */
package com.zalsatia.driver.screens.home.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.screens.home.HomeFragmentDirections
import com.zalsatia.driver.screens.home.model.NavigateToAutoRepairAdvice
import com.zalsatia.driver.screens.home.model.NavigateToDriverCloud
import com.zalsatia.driver.screens.home.model.NavigateToLogin
import com.zalsatia.driver.screens.home.model.NavigateToMoreInfo
import com.zalsatia.driver.screens.home.model.NavigateToOnboarding
import com.zalsatia.driver.screens.home.model.NavigateToPaywall
import com.zalsatia.driver.screens.home.model.NavigateToRepairPal
import com.zalsatia.driver.screens.home.model.NavigateToRoadsideAssistance
import com.zalsatia.driver.screens.home.model.NavigateToTurnSignalApp
import com.zalsatia.driver.screens.home.model.NavigateToWelcomeScreen
import com.zalsatia.driver.screens.home.model.NavigationAction
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import timber.log.Timber

class HomeNavigation(
    private val fragment: Fragment,
    private val driverPremiumFeature: DriverPremiumFeature
) {

    /**
     * Recomputed on every access rather than cached, so it follows the fragment's current
     * attachment; it is null when detached or when the host is another activity type.
     */
    private val mainActivity: MainActivity?
        get() = fragment.activity as? MainActivity

    /**
     * Null while the fragment has no context, and isAppInstalled then reports false.
     */
    private val packageManager: PackageManager?
        get() = fragment.context?.packageManager

    fun process(action: NavigationAction) {
        when (action) {
            is NavigateToMoreInfo -> {
                startActivity(Uri.parse("https://form.typeform.com/to/TsdhornX"))
            }
            is NavigateToOnboarding -> {
                startActivity(Uri.parse("https://form.typeform.com/to/CvSwcnyb"))
            }
            is NavigateToRepairPal -> {
                navigateToRepairPal()
            }
            is NavigateToTurnSignalApp -> {
                navigateToTurnSignalApp()
            }
            is NavigateToAutoRepairAdvice -> {
                navigateToAutoRepairAdvice()
            }
            is NavigateToPaywall -> {
                navigateToPaywall()
            }
            is NavigateToLogin -> {
                navigateToLogin()
            }
            is NavigateToDriverCloud -> {
                // This URI comes from the action itself rather than a fixed string, so a URI that
                // no installed app can handle is caught and logged instead of propagating out of
                // process.
                try {
                    startActivity(action.uri)
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e, "failed to start activity with driver cloud link")
                }
            }
            is NavigateToWelcomeScreen -> {
                navigateTo(HomeFragmentDirections.actionHomeFragmentToWelcomeFragment())
            }
            is NavigateToRoadsideAssistance -> {
                // The "roadside" argument is passed unchanged to the webview destination.
                val directions =
                    HomeFragmentDirections.actionHomeFragmentToWebviewFragment("roadside")
                navigateTo(directions)
            }
        }
    }

    private fun navigateToPaywall() {
        // The child fragment manager scopes the paywall to this fragment rather than to the
        // activity.
        driverPremiumFeature.showPaywall(fragment.childFragmentManager)
    }

    private fun navigateToRepairPal() {
        val uri = Uri.parse("http://repairpal.com/driver")
        fragment.activity?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            it.startActivity(intent)
        }
    }

    private fun navigateToTurnSignalApp() {
        // The app is opened if the package manager offers a launch intent for it; otherwise the
        // user is sent to its store listing.
        val appPackageName = "com.turnsignl.android"
        if (isAppInstalled(appPackageName)) {
            openApp(appPackageName)
        } else {
            openPlayStoreForApp(appPackageName)
        }
    }

    private fun navigateToAutoRepairAdvice() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:(555)010-0100")
        mainActivity?.startActivity(intent)
    }

    private fun navigateToLogin() {
        // The login webview gets a null argument, and the bottom bar is hidden only after
        // navigating; both steps are skipped when the host is not MainActivity.
        mainActivity?.navController?.navigate(
            HomeFragmentDirections.actionHomeFragmentToLoginWebViewFragment(
                null
            )
        )
        mainActivity?.hideBottomNavigationBar()
    }

    private fun isAppInstalled(packageName: String): Boolean {
        // Only the launch intent is checked, so an installed package without a launcher activity
        // also counts as not installed.
        val intent = packageManager?.getLaunchIntentForPackage(packageName)
        return intent != null
    }

    private fun openApp(packageName: String) {
        mainActivity?.startActivity(packageManager?.getLaunchIntentForPackage(packageName))
    }

    private fun openPlayStoreForApp(packageName: String) {
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            startActivity(uri)
        } catch (e: ActivityNotFoundException) {
            val uri = Uri.parse("${PLAY_STORE_APPS_URL}details?id=$packageName")
            startActivity(uri)
        }
    }

    private fun startActivity(uri: Uri) {
        // ACTION_VIEW lets the system pick a handler for the URI's scheme;
        // ActivityNotFoundException propagates to the caller, which the store fallback depends on.
        mainActivity?.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun navigateTo(navDirection: NavDirections) {
        mainActivity?.navController?.navigate(navDirection)
    }

    companion object {
        const val PLAY_STORE_APPS_URL = "https://play.google.com/store/apps/"
    }
}
