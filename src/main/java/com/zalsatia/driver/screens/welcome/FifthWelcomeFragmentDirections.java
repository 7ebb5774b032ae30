/*
 * Supplies the navigation action from this welcome screen to the home screen as a NavDirections
 * that carries no arguments.
 */
package com.zalsatia.driver.screens.welcome;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class FifthWelcomeFragmentDirections {
  private FifthWelcomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionFifthWelcomeFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_fifthWelcomeFragment_to_homeFragment);
  }
}
