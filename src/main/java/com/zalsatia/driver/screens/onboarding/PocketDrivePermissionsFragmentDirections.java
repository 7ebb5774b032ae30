/*
 * Returns the argument-free navigation action that leaves the pocket drive permissions screen for
 * the home screen, building a new object on each call.
 */
package com.zalsatia.driver.screens.onboarding;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class PocketDrivePermissionsFragmentDirections {
  private PocketDrivePermissionsFragmentDirections() {
  }

  public static NavDirections actionPocketDrivePermissionsFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_pocketDrivePermissionsFragment_to_homeFragment);
  }
}
