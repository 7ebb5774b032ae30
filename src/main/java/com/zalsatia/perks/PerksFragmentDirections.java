/*
 * Builds the NavDirections for the four actions that lead away from the perks screen. Each factory
 * wraps one action id in an ActionOnlyNavDirections, which carries no arguments, ready for
 * NavController.navigate.
 */
package com.zalsatia.perks;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

/**
 * Static factories for every action leaving the perks screen.
 */
public class PerksFragmentDirections {
  /**
   * The private constructor leaves only the static factories for callers.
   */
  private PerksFragmentDirections() {
  }

  public static NavDirections actionPerksFragmentToGalleryFragment() {
    return new ActionOnlyNavDirections(R.id.action_perksFragment_to_galleryFragment);
  }

  public static NavDirections actionPerksFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_perksFragment_to_homeFragment);
  }

  public static NavDirections actionPerksFragmentToProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_perksFragment_to_profileFragment);
  }

  public static NavDirections actionPerksFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_perksFragment_to_settingsFragment);
  }
}
