/*
 * Builds the NavDirections objects that describe each navigation action leaving the home screen,
 * for use by a navigation controller. Six actions carry only an action id. Two carry one String
 * argument each, held in a per-object map and copied into a new Bundle whenever getArguments is
 * called. Setters return the same object so arguments can be chained before navigating. Equality
 * and hashing cover both the argument value and the action id.
 */
package com.zalsatia.driver.screens.home;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

import java.util.HashMap;

public class HomeFragmentDirections {
  /**
   * Private so the class is reached only through its static factory methods.
   */
  private HomeFragmentDirections() {
  }

  /**
   * Every call returns a new object that holds just the action id and passes no arguments; every
   * other no-argument factory in this class follows the same pattern.
   */
  public static NavDirections actionHomeFragmentToPerksFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_perksFragment);
  }

  public static NavDirections actionHomeFragmentToWelcomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_welcomeFragment);
  }

  /**
   * Hands the string to the private constructor, which throws IllegalArgumentException for null.
   */
  public static ActionHomeFragmentToWebviewFragment actionHomeFragmentToWebviewFragment(
      @NonNull String websiteChosen) {
    return new ActionHomeFragmentToWebviewFragment(websiteChosen);
  }

  public static NavDirections actionHomeFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_settingsFragment);
  }

  public static NavDirections actionHomeFragmentToGalleryFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_galleryFragment);
  }

  public static NavDirections actionHomeFragmentToProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_profileFragment);
  }

  /**
   * Unlike the website factory, this parameter is not checked, so a null type is accepted and
   * kept.
   */
  public static ActionHomeFragmentToLoginWebViewFragment actionHomeFragmentToLoginWebViewFragment(
      String type) {
    return new ActionHomeFragmentToLoginWebViewFragment(type);
  }

  public static NavDirections actionHomeFragmentToOnboardingAutomotiveView() {
    return new ActionOnlyNavDirections(R.id.action_homeFragment_to_OnboardingAutomotiveView);
  }

  public static class ActionHomeFragmentToWebviewFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; only Strings are ever stored under websiteChosen, which is
     * what lets the getters cast without failing.
     */
    private final HashMap arguments = new HashMap();

    private ActionHomeFragmentToWebviewFragment(@NonNull String websiteChosen) {
      // Enforces @NonNull at run time, because the annotation alone does not stop a caller from
      // passing null.
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("websiteChosen", websiteChosen);
    }

    @NonNull
    public ActionHomeFragmentToWebviewFragment setWebsiteChosen(@NonNull String websiteChosen) {
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      // Replaces the value set by the constructor, and the same null guard applies to it.
      this.arguments.put("websiteChosen", websiteChosen);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is made on every call, so a receiver that changes it leaves this object's map
      // untouched.
      Bundle __outBundle = new Bundle();
      // The constructor always stores this key and nothing removes it, so in practice the entry is
      // always written.
      if (arguments.containsKey("websiteChosen")) {
        String websiteChosen = (String) arguments.get("websiteChosen");
        __outBundle.putString("websiteChosen", websiteChosen);
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getWebsiteChosen() {
      return (String) arguments.get("websiteChosen");
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_webviewFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToWebviewFragment that = (ActionHomeFragmentToWebviewFragment) object;
      // Both objects always hold the key, so this check passes and the decision falls to the value
      // comparison below.
      if (arguments.containsKey("websiteChosen") != that.arguments.containsKey("websiteChosen")) {
        return false;
      }
      // Null-aware comparison: two nulls count as equal, otherwise String.equals decides.
      if (getWebsiteChosen() != null ? !getWebsiteChosen().equals(that.getWebsiteChosen()) : that.getWebsiteChosen() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With value hash h and action id a, the result is 31*(31+h)+a, or 961+31h+a, and int
      // overflow wraps silently; it uses the same two fields as equals, so equal objects hash
      // alike.
      result = 31 * result + (getWebsiteChosen() != null ? getWebsiteChosen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToWebviewFragment(actionId=" + getActionId() + "){"
          + "websiteChosen=" + getWebsiteChosen()
          + "}";
    }
  }

  public static class ActionHomeFragmentToLoginWebViewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionHomeFragmentToLoginWebViewFragment(String type) {
      // No null check, so a null type is stored as a present key with a null value.
      this.arguments.put("type", type);
    }

    @NonNull
    public ActionHomeFragmentToLoginWebViewFragment setType(String type) {
      this.arguments.put("type", type);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // containsKey is true even when the stored value is null, so a null type is still written
      // into the Bundle as an explicit null entry.
      if (arguments.containsKey("type")) {
        String type = (String) arguments.get("type");
        __outBundle.putString("type", type);
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    public String getType() {
      return (String) arguments.get("type");
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_loginWebViewFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToLoginWebViewFragment that = (ActionHomeFragmentToLoginWebViewFragment) object;
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      // Two null types are equal here, so objects built with null compare equal if their action
      // ids match.
      if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getType() != null ? getType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToLoginWebViewFragment(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + "}";
    }
  }
}
