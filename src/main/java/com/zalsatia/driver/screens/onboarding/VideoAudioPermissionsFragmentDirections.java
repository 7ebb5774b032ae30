/*
 * Offers one navigation action, carrying no arguments, from the video and audio permissions screen
 * to the location and motion permissions screen, created fresh each call.
 */
package com.zalsatia.driver.screens.onboarding;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class VideoAudioPermissionsFragmentDirections {
  private VideoAudioPermissionsFragmentDirections() {
  }

  public static NavDirections actionVideoAudioPermissionsFragmentToLocationMotionPermissionsFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_videoAudioPermissionsFragment_to_locationMotionPermissionsFragment);
  }
}
