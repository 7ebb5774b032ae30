/*
 * Supplies the navigation action from this welcome screen to the home screen as a NavDirections
 * that carries no arguments.
 */
package com.zalsatia.driver.screens.welcome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class SixthWelcomeFragmentDirections {
  private SixthWelcomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSixthWelcomeFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_sixthWelcomeFragment_to_homeFragment);
  }
}
