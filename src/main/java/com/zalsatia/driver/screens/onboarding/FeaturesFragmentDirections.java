/*
 * Supplies the single argument-free navigation action from the features screen to the video and
 * audio permissions screen, built new each call.
 */
package com.zalsatia.driver.screens.onboarding;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class FeaturesFragmentDirections {
  private FeaturesFragmentDirections() {
  }

  public static NavDirections actionFeaturesFragmentToVideoAudioPermissionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_featuresFragment_to_videoAudioPermissionsFragment);
  }
}
