/*
 * Builds the navigation directions that lead out of the dashcam screen. One action carries four
 * required coordinate strings to the navigation screen. The other is an argument-less action from
 * the dashcam screen back to itself. The coordinate action stores its values in a map keyed by
 * argument name; setters replace entries and return the same object. getArguments copies the
 * entries into a Bundle under those same names for the destination to read.
 */
package com.zalsatia.driver.screens.dashcam;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

import java.util.HashMap;

public class DashcamFragmentDirections {
  private DashcamFragmentDirections() {
  }

  @NonNull
  public static ActionDashcamFragmentToNavigationFragment actionDashcamFragmentToNavigationFragment(
      @NonNull String startLatitude, @NonNull String startLongitude,
      @NonNull String endLatitude, @NonNull String endLongitude) {
    // All four values are required; the constructor throws IllegalArgumentException at the first
    // null one, checked in the order start latitude, start longitude, end latitude, end longitude.
    return new ActionDashcamFragmentToNavigationFragment(startLatitude, startLongitude, endLatitude, endLongitude);
  }

  @NonNull
  public static NavDirections actionDashcamFragmentSelf() {
    // ActionOnlyNavDirections carries just the action id, so the destination receives no arguments
    // from this action.
    return new ActionOnlyNavDirections(R.id.action_dashcamFragment_self);
  }

  public static class ActionDashcamFragmentToNavigationFragment implements NavDirections {
    /**
     * Raw map from argument name to value; the constructor stores all four keys, so every instance
     * from the factory has them all present.
     */
    private final HashMap arguments = new HashMap();

    private ActionDashcamFragmentToNavigationFragment(@NonNull String startLatitude,
        @NonNull String startLongitude, @NonNull String endLatitude,
        @NonNull String endLongitude) {
      // Each value is checked just before it is stored; a null later argument throws after earlier
      // keys were put, but the partly filled object is never returned.
      if (startLatitude == null) {
        throw new IllegalArgumentException("Argument \"startLatitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("startLatitude", startLatitude);
      if (startLongitude == null) {
        throw new IllegalArgumentException("Argument \"startLongitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("startLongitude", startLongitude);
      if (endLatitude == null) {
        throw new IllegalArgumentException("Argument \"endLatitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("endLatitude", endLatitude);
      if (endLongitude == null) {
        throw new IllegalArgumentException("Argument \"endLongitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("endLongitude", endLongitude);
    }

    @NonNull
    public ActionDashcamFragmentToNavigationFragment setStartLatitude(@NonNull String startLatitude) {
      if (startLatitude == null) {
        throw new IllegalArgumentException("Argument \"startLatitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("startLatitude", startLatitude);
      return this;
    }

    @NonNull
    public ActionDashcamFragmentToNavigationFragment setStartLongitude(
        @NonNull String startLongitude) {
      if (startLongitude == null) {
        throw new IllegalArgumentException("Argument \"startLongitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("startLongitude", startLongitude);
      return this;
    }

    @NonNull
    public ActionDashcamFragmentToNavigationFragment setEndLatitude(@NonNull String endLatitude) {
      if (endLatitude == null) {
        throw new IllegalArgumentException("Argument \"endLatitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("endLatitude", endLatitude);
      return this;
    }

    @NonNull
    public ActionDashcamFragmentToNavigationFragment setEndLongitude(@NonNull String endLongitude) {
      if (endLongitude == null) {
        throw new IllegalArgumentException("Argument \"endLongitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("endLongitude", endLongitude);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Copies only keys present in the map; since the constructor stores all four, the bundle
      // gets four string entries, e.g. startLatitude mapped to "52.1".
      Bundle __result = new Bundle();
      if (arguments.containsKey("startLatitude")) {
        String startLatitude = (String) arguments.get("startLatitude");
        __result.putString("startLatitude", startLatitude);
      }
      if (arguments.containsKey("startLongitude")) {
        String startLongitude = (String) arguments.get("startLongitude");
        __result.putString("startLongitude", startLongitude);
      }
      if (arguments.containsKey("endLatitude")) {
        String endLatitude = (String) arguments.get("endLatitude");
        __result.putString("endLatitude", endLatitude);
      }
      if (arguments.containsKey("endLongitude")) {
        String endLongitude = (String) arguments.get("endLongitude");
        __result.putString("endLongitude", endLongitude);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The same action id for every instance; equals and hashCode both include it.
      return R.id.action_dashcamFragment_to_navigationFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStartLatitude() {
      // Returns null only if the key is absent, which the constructor rules out.
      return (String) arguments.get("startLatitude");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStartLongitude() {
      return (String) arguments.get("startLongitude");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEndLatitude() {
      return (String) arguments.get("endLatitude");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEndLongitude() {
      return (String) arguments.get("endLongitude");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDashcamFragmentToNavigationFragment that = (ActionDashcamFragmentToNavigationFragment) object;
      // The presence check comes before the value check, so an absent key and a key mapped to null
      // are kept apart.
      if (arguments.containsKey("startLatitude") != that.arguments.containsKey("startLatitude")) {
        return false;
      }
      if (getStartLatitude() != null ? !getStartLatitude().equals(that.getStartLatitude()) : that.getStartLatitude() != null) {
        return false;
      }
      if (arguments.containsKey("startLongitude") != that.arguments.containsKey("startLongitude")) {
        return false;
      }
      if (getStartLongitude() != null ? !getStartLongitude().equals(that.getStartLongitude()) : that.getStartLongitude() != null) {
        return false;
      }
      if (arguments.containsKey("endLatitude") != that.arguments.containsKey("endLatitude")) {
        return false;
      }
      if (getEndLatitude() != null ? !getEndLatitude().equals(that.getEndLatitude()) : that.getEndLatitude() != null) {
        return false;
      }
      if (arguments.containsKey("endLongitude") != that.arguments.containsKey("endLongitude")) {
        return false;
      }
      if (getEndLongitude() != null ? !getEndLongitude().equals(that.getEndLongitude()) : that.getEndLongitude() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the four strings and the action id with the multiply-by-31 pattern, null counting as
      // 0; it uses the same values as equals, so equal objects get equal hashes.
      int result = 1;
      result = 31 * result + (getStartLatitude() != null ? getStartLatitude().hashCode() : 0);
      result = 31 * result + (getStartLongitude() != null ? getStartLongitude().hashCode() : 0);
      result = 31 * result + (getEndLatitude() != null ? getEndLatitude().hashCode() : 0);
      result = 31 * result + (getEndLongitude() != null ? getEndLongitude().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Lists the action id and all four coordinates, for example
      // ActionDashcamFragmentToNavigationFragment(actionId=…){startLatitude=52.1, …}.
      return "ActionDashcamFragmentToNavigationFragment(actionId=" + getActionId() + "){"
          + "startLatitude=" + getStartLatitude()
          + ", startLongitude=" + getStartLongitude()
          + ", endLatitude=" + getEndLatitude()
          + ", endLongitude=" + getEndLongitude()
          + "}";
    }
  }
}
