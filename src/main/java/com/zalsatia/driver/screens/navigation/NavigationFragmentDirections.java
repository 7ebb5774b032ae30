/*
 * Supplies the navigation action from this screen to the dashcam screen as a NavDirections that
 * carries no arguments.
 */
package com.zalsatia.driver.screens.navigation;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class NavigationFragmentDirections {
  private NavigationFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationFragmentToDashcamFragment() {
    return new ActionOnlyNavDirections(R.id.action_navigationFragment_to_dashcamFragment);
  }
}
