/*
 * Gives the one navigation step, with no arguments, from the location and motion permissions
 * screen on to the pocket drive permissions screen; each call makes a new object.
 */
package com.zalsatia.driver.screens.onboarding;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class LocationMotionPermissionsFragmentDirections {
  private LocationMotionPermissionsFragmentDirections() {
  }

  public static NavDirections actionLocationMotionPermissionsFragmentToPocketDrivePermissionsFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_locationMotionPermissionsFragment_to_pocketDrivePermissionsFragment);
  }
}
