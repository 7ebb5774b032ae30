/*
 * Builds the lone argument-free navigation action that moves from the welcome screen to the
 * features screen, returning a new object each call.
 */
package com.zalsatia.driver.screens.onboarding;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class WelcomeFragmentDirections {
  private WelcomeFragmentDirections() {
  }

  public static NavDirections actionWeclomeFragmentToFeaturesFragment() {
    return new ActionOnlyNavDirections(R.id.action_weclomeFragment_to_featuresFragment);
  }
}
