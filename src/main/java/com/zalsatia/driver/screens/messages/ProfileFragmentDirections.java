/*
 * Produces the NavDirections objects for every navigation action out of the profile screen. Most
 * actions carry no arguments and are returned as plain action-id objects. The webview and login
 * webview actions each keep one String argument in a private map, which getArguments copies into a
 * fresh Bundle under the same key. equals and hashCode combine that argument with the action id,
 * so two objects with the same target and value are interchangeable.
 */
package com.zalsatia.driver.screens.messages;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

import java.util.HashMap;

public class ProfileFragmentDirections {
  /**
   * Private constructor; the class only groups static factories and is never instantiated.
   */
  private ProfileFragmentDirections() {
  }

  /**
   * A new argument-free object is returned on each call; the other no-argument factories below
   * work the same way.
   */
  public static NavDirections actionProfileFragmentToPerksFragment() {
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_perksFragment);
  }

  public static NavDirections actionProfileFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_homeFragment);
  }

  public static NavDirections actionProfileFragmentToGalleryFragment() {
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_galleryFragment);
  }

  /**
   * Null is rejected with IllegalArgumentException by the constructor this delegates to.
   */
  public static ActionProfileFragmentToWebviewFragment actionProfileFragmentToWebviewFragment(
      @NonNull String websiteChosen) {
    return new ActionProfileFragmentToWebviewFragment(websiteChosen);
  }

  public static NavDirections actionProfileFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_profileFragment_to_settingsFragment);
  }

  /**
   * type is not annotated or checked, so null passes through to the action.
   */
  public static ActionProfileFragmentToLoginWebViewFragment actionProfileFragmentToLoginWebViewFragment(
      String type) {
    return new ActionProfileFragmentToLoginWebViewFragment(type);
  }

  public static class ActionProfileFragmentToWebviewFragment implements NavDirections {
    /**
     * Keys are argument names; the only value stored is a String under websiteChosen, so the casts
     * below hold.
     */
    private final HashMap arguments = new HashMap();

    private ActionProfileFragmentToWebviewFragment(@NonNull String websiteChosen) {
      // The @NonNull marking is advisory, so this check is what actually keeps a null out of the
      // map.
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("websiteChosen", websiteChosen);
    }

    @NonNull
    public ActionProfileFragmentToWebviewFragment setWebsiteChosen(@NonNull String websiteChosen) {
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the constructor's value and returns this for chaining.
      this.arguments.put("websiteChosen", websiteChosen);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Each call builds its own Bundle, so callers cannot alter the stored argument through it.
      Bundle __outBundle = new Bundle();
      // Always true after construction, since the key is set in the constructor and never removed.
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
      return R.id.action_profileFragment_to_webviewFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProfileFragmentToWebviewFragment that = (ActionProfileFragmentToWebviewFragment) object;
      if (arguments.containsKey("websiteChosen") != that.arguments.containsKey("websiteChosen")) {
        return false;
      }
      // Compares values with null treated as equal to null, and String.equals used otherwise.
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
      // Example: with h for the value's hash and a for the action id, this yields 961+31h+a,
      // wrapping on int overflow; the fields match those in equals.
      result = 31 * result + (getWebsiteChosen() != null ? getWebsiteChosen().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionProfileFragmentToWebviewFragment(actionId=" + getActionId() + "){"
          + "websiteChosen=" + getWebsiteChosen()
          + "}";
    }
  }

  public static class ActionProfileFragmentToLoginWebViewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionProfileFragmentToLoginWebViewFragment(String type) {
      // Stores the key even for null, so later containsKey checks are true regardless of the
      // value.
      this.arguments.put("type", type);
    }

    @NonNull
    public ActionProfileFragmentToLoginWebViewFragment setType(String type) {
      this.arguments.put("type", type);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Because the key is always present, a null type reaches the Bundle as a null string rather
      // than being left out.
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
      return R.id.action_profileFragment_to_loginWebViewFragment;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionProfileFragmentToLoginWebViewFragment that = (ActionProfileFragmentToLoginWebViewFragment) object;
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      // A null type on both sides counts as a match, so equality then rests on the action id.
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
      return "ActionProfileFragmentToLoginWebViewFragment(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + "}";
    }
  }
}
