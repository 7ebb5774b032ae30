/*
 * Adjusts the host activity's chrome to match the home screen state. While the recording screen is
 * visible, it locks the orientation and hides the bottom navigation bar and the action bar;
 * otherwise it unlocks the orientation and shows the bottom bar again. render is driven by
 * HomeViewState and process by NavigationAction, and both reach the activity through the
 * mainActivity getter.
 */
package com.zalsatia.driver.screens.home

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.view.Surface.ROTATION_180
import android.view.Surface.ROTATION_270
import android.view.Surface.ROTATION_90
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.zalsatia.driver.databinding.HomeFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.screens.home.model.HomeViewState
import com.zalsatia.driver.screens.home.model.NavigateToLogin
import com.zalsatia.driver.screens.home.model.NavigationAction

class HomeParentView(
    val fragment: Fragment,
    val binding: HomeFragmentBinding,
) {

    /**
     * Re-evaluated on each access; the cast throws if the fragment is detached or hosted by an
     * activity of another type.
     */
    private val mainActivity: MainActivity get() = fragment.activity as MainActivity
    private val actionBar: ActionBar? get() = mainActivity.supportActionBar

    fun render(viewState: HomeViewState) {
        // Only this branch touches the action bar; the other branch leaves it in whatever state it
        // already has.
        if (viewState.isRecordingScreenVisible) {
            lockScreenOrientation(binding.root)
            hideNavigationBar()
            actionBar?.hide()
        } else {
            // SCREEN_ORIENTATION_UNSPECIFIED hands orientation choice back to the system.
            unlockScreenOrientation()
            showNavigationBar()
        }
    }

    fun process(action: NavigationAction) {
        // NavigateToLogin is the only NavigationAction with an effect here; every other action is
        // ignored.
        when (action) {
            is NavigateToLogin -> {
                hideNavigationBar()
            }
            else -> {
            }
        }
    }

    private fun showNavigationBar() {
        mainActivity.showBottomNavigationBar()
    }

    private fun hideNavigationBar() {
        mainActivity.hideBottomNavigationBar()
    }

    private fun unlockScreenOrientation() {
        mainActivity.requestedOrientation = SCREEN_ORIENTATION_UNSPECIFIED
    }

    // Pins the activity to the orientation matching the current display rotation.
    private fun lockScreenOrientation(rootView: View) {
        // A root view that is not attached has no display, and the method then returns, leaving
        // the requested orientation unchanged.
        val display = rootView.display ?: return
        // ROTATION_0 and any other value fall through to portrait; for example, a device turned 90
        // degrees is pinned to landscape, and one turned 270 degrees to reverse landscape.
        mainActivity.requestedOrientation = when (display.rotation) {
            ROTATION_90 -> SCREEN_ORIENTATION_LANDSCAPE
            ROTATION_180 -> SCREEN_ORIENTATION_REVERSE_PORTRAIT
            ROTATION_270 -> SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
