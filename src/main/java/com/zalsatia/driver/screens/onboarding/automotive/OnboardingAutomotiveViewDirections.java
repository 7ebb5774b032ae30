/*
 * Navigation directions out of the automotive onboarding view; the one action leads to the gallery
 * fragment and carries no arguments.
 */
package com.zalsatia.driver.screens.onboarding.automotive;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class OnboardingAutomotiveViewDirections {
  private OnboardingAutomotiveViewDirections() {
  }

  @NonNull
  public static NavDirections actionOnboardingAutomotiveViewToGalleryFragment() {
    return new ActionOnlyNavDirections(R.id.action_OnboardingAutomotiveView_to_galleryFragment);
  }
}
