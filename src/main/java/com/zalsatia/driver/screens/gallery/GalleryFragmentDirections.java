/*
 * Builds the navigation actions that lead out of the gallery screen. Each static method returns a
 * NavDirections whose action id names one destination. The four actions with no argument use
 * ActionOnlyNavDirections. The three that carry a string use nested classes: each keeps the value
 * in a map, offers a chaining setter and turns the value into a Bundle through getArguments().
 * Their equals and hashCode combine the argument with the action id.
 */
package com.zalsatia.driver.screens.gallery;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

import java.util.HashMap;

public class GalleryFragmentDirections {
  /**
   * The private constructor prevents instances; every member is static.
   */
  private GalleryFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGalleryFragmentToPerksFragment() {
    return new ActionOnlyNavDirections(R.id.action_galleryFragment_to_perksFragment);
  }

  /**
   * driveId must be non-null; the nested constructor throws IllegalArgumentException otherwise.
   */
  @NonNull
  public static ActionGalleryFragmentToVideoViewerFragment actionGalleryFragmentToVideoViewerFragment(
      @NonNull String driveId) {
    return new ActionGalleryFragmentToVideoViewerFragment(driveId);
  }

  @NonNull
  public static NavDirections actionGalleryFragmentToHomeFragment() {
    return new ActionOnlyNavDirections(R.id.action_galleryFragment_to_homeFragment);
  }

  @NonNull
  public static NavDirections actionGalleryFragmentToProfileFragment() {
    return new ActionOnlyNavDirections(R.id.action_galleryFragment_to_profileFragment);
  }

  @NonNull
  public static ActionGalleryFragmentToWebviewFragment actionGalleryFragmentToWebviewFragment(
      @NonNull String websiteChosen) {
    return new ActionGalleryFragmentToWebviewFragment(websiteChosen);
  }

  @NonNull
  public static NavDirections actionGalleryFragmentToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_galleryFragment_to_settingsFragment);
  }

  /**
   * Unlike the other two arguments, type may be null, and a null value is stored and passed
   * through unchanged.
   */
  @NonNull
  public static ActionGalleryFragmentToLoginWebViewFragment actionGalleryFragmentToLoginWebViewFragment(
      @Nullable String type) {
    return new ActionGalleryFragmentToLoginWebViewFragment(type);
  }

  /**
   * Action to the webview destination, carrying the required websiteChosen string.
   */
  public static class ActionGalleryFragmentToWebviewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances come only from actionGalleryFragmentToWebviewFragment, which always
     * supplies a value.
     */
    private ActionGalleryFragmentToWebviewFragment(@NonNull String websiteChosen) {
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("websiteChosen", websiteChosen);
    }

    @NonNull
    public ActionGalleryFragmentToWebviewFragment setWebsiteChosen(@NonNull String websiteChosen) {
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("websiteChosen", websiteChosen);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key is always present because the constructor puts it, so the Bundle always holds
      // websiteChosen.
      if (arguments.containsKey("websiteChosen")) {
        String websiteChosen = (String) arguments.get("websiteChosen");
        __result.putString("websiteChosen", websiteChosen);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getWebsiteChosen() {
      return (String) arguments.get("websiteChosen");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGalleryFragmentToWebviewFragment that = (ActionGalleryFragmentToWebviewFragment) object;
      if (arguments.containsKey("websiteChosen") != that.arguments.containsKey("websiteChosen")) {
        return false;
      }
      // Null-safe comparison: two null values count as equal, and a null value never equals a
      // non-null one.
      if (getWebsiteChosen() != null ? !getWebsiteChosen().equals(that.getWebsiteChosen()) : that.getWebsiteChosen() != null) {
        return false;
      }
      // Both objects are of this class, so their constant action ids always match; the check only
      // keeps the pattern shared with the other actions.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getWebsiteChosen() != null ? getWebsiteChosen().hashCode() : 0);
      // Hash is (31 + hash of the value) * 31 + actionId. For example, websiteChosen "a" gives 128
      // * 31 + actionId = 3968 + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGalleryFragmentToWebviewFragment(actionId=" + getActionId() + "){"
          + "websiteChosen=" + getWebsiteChosen()
          + "}";
    }

    @Override
    public int getActionId() {
      // The fixed resource id of this action; it feeds equals, hashCode and toString.
      return R.id.action_galleryFragment_to_webviewFragment;
    }
  }

  /**
   * Action to the video viewer destination, carrying a required driveId string under the key
   * "driveId".
   */
  public static class ActionGalleryFragmentToVideoViewerFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGalleryFragmentToVideoViewerFragment(@NonNull String driveId) {
      if (driveId == null) {
        throw new IllegalArgumentException("Argument \"driveId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("driveId", driveId);
    }

    @NonNull
    public ActionGalleryFragmentToVideoViewerFragment setDriveId(@NonNull String driveId) {
      if (driveId == null) {
        throw new IllegalArgumentException("Argument \"driveId\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the previous driveId; because the same object is returned, a chained call
      // changes the instance the caller already holds.
      this.arguments.put("driveId", driveId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true, since the constructor stores driveId, so the Bundle always includes it.
      if (arguments.containsKey("driveId")) {
        String driveId = (String) arguments.get("driveId");
        __result.putString("driveId", driveId);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDriveId() {
      return (String) arguments.get("driveId");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGalleryFragmentToVideoViewerFragment that = (ActionGalleryFragmentToVideoViewerFragment) object;
      if (arguments.containsKey("driveId") != that.arguments.containsKey("driveId")) {
        return false;
      }
      if (getDriveId() != null ? !getDriveId().equals(that.getDriveId()) : that.getDriveId() != null) {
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
      result = 31 * result + (getDriveId() != null ? getDriveId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGalleryFragmentToVideoViewerFragment(actionId=" + getActionId() + "){"
          + "driveId=" + getDriveId()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_galleryFragment_to_videoViewerFragment;
    }
  }

  /**
   * Action to the login webview destination, carrying an optional type string.
   */
  public static class ActionGalleryFragmentToLoginWebViewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionGalleryFragmentToLoginWebViewFragment(@Nullable String type) {
      // Null is stored as a real entry, so containsKey stays true and getArguments puts a null
      // string under "type".
      this.arguments.put("type", type);
    }

    @NonNull
    public ActionGalleryFragmentToLoginWebViewFragment setType(@Nullable String type) {
      // No null check here, matching the nullable argument; passing null clears the value but
      // keeps the key.
      this.arguments.put("type", type);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("type")) {
        // May be null, and putString then records the key with a null value.
        String type = (String) arguments.get("type");
        __result.putString("type", type);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getType() {
      return (String) arguments.get("type");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGalleryFragmentToLoginWebViewFragment that = (ActionGalleryFragmentToLoginWebViewFragment) object;
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      // Two actions that both have a null type are equal here, because the null branch compares
      // only for null.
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
      // A null type adds 0, so the hash is 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + (getType() != null ? getType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGalleryFragmentToLoginWebViewFragment(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + "}";
    }

    @Override
    public int getActionId() {
      // The constant id that distinguishes this action from the others in equals and hashCode.
      return R.id.action_galleryFragment_to_loginWebViewFragment;
    }
  }
}
