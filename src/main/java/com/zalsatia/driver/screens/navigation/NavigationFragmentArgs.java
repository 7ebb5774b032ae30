/*
 * Carries four String arguments (start and end latitude and longitude) for a navigation
 * destination, held in a private map keyed by argument name. Instances are created only by
 * fromBundle, which reads and validates a Bundle, or by Builder.build, which copies the builder's
 * map. toBundle writes the values back under the same keys, so fromBundle(x.toBundle()) gives an
 * object equal to x. All four arguments are required and non-null: fromBundle, the four-argument
 * Builder constructor and every setter throw IllegalArgumentException on a missing or null value.
 */
package com.zalsatia.driver.screens.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NavigationFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; the getters cast each entry back to String, so only
   * String values may be stored here.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the map itself after validating each key.
   */
  private NavigationFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private NavigationFragmentArgs(HashMap argumentsMap) {
    // Copies the entries rather than keeping the caller's map, so later changes made through the
    // Builder do not alter an already built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static NavigationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NavigationFragmentArgs __result = new NavigationFragmentArgs();
    // Gives the Bundle this class's loader for any values it must unparcel; it is set before the
    // first read.
    bundle.setClassLoader(NavigationFragmentArgs.class.getClassLoader());
    // Keys are checked in a fixed order (start latitude, start longitude, end latitude, end
    // longitude), and the first missing or null one throws, so a Bundle that lacks both end values
    // reports only endLatitude.
    if (bundle.containsKey("startLatitude")) {
      String startLatitude;
      startLatitude = bundle.getString("startLatitude");
      if (startLatitude == null) {
        throw new IllegalArgumentException("Argument \"startLatitude\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("startLatitude", startLatitude);
    } else {
      throw new IllegalArgumentException("Required argument \"startLatitude\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("startLongitude")) {
      String startLongitude;
      startLongitude = bundle.getString("startLongitude");
      if (startLongitude == null) {
        throw new IllegalArgumentException("Argument \"startLongitude\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("startLongitude", startLongitude);
    } else {
      throw new IllegalArgumentException("Required argument \"startLongitude\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("endLatitude")) {
      String endLatitude;
      endLatitude = bundle.getString("endLatitude");
      if (endLatitude == null) {
        throw new IllegalArgumentException("Argument \"endLatitude\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("endLatitude", endLatitude);
    } else {
      throw new IllegalArgumentException("Required argument \"endLatitude\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("endLongitude")) {
      String endLongitude;
      endLongitude = bundle.getString("endLongitude");
      if (endLongitude == null) {
        throw new IllegalArgumentException("Argument \"endLongitude\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("endLongitude", endLongitude);
    } else {
      throw new IllegalArgumentException("Required argument \"endLongitude\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getStartLatitude() {
    // The key is always present after fromBundle or the four-argument Builder, so this returns
    // non-null; with a Builder copied from another instance it holds whatever that instance held.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes only keys that are present, using putString so fromBundle can read them back with
    // getString under the same names.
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
  public boolean equals(Object object) {
    if(this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    @SuppressWarnings("unchecked")
    NavigationFragmentArgs that = (NavigationFragmentArgs) object;
    // Two instances are equal only if each key is present in both or absent in both, and the
    // values under it are equal or both null.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the four values in a fixed order with multiplier 31; a null value adds 0. With
    // every value "1" (hash 49): 31+49=80, 80*31+49=2529, 2529*31+49=78448, 78448*31+49=2431937.
    int result = 1;
    result = 31 * result + (getStartLatitude() != null ? getStartLatitude().hashCode() : 0);
    result = 31 * result + (getStartLongitude() != null ? getStartLongitude().hashCode() : 0);
    result = 31 * result + (getEndLatitude() != null ? getEndLatitude().hashCode() : 0);
    result = 31 * result + (getEndLongitude() != null ? getEndLongitude().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the values in the same order as hashCode, printing null for a missing one.
    return "NavigationFragmentArgs{"
        + "startLatitude=" + getStartLatitude()
        + ", startLongitude=" + getStartLongitude()
        + ", endLatitude=" + getEndLatitude()
        + ", endLongitude=" + getEndLongitude()
        + "}";
  }

  /**
   * Mutable staging map for a new instance; it must start from either all four values or an
   * existing instance, so build never sees a key that was never set.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(NavigationFragmentArgs original) {
      // Copies the original's entries, so setters on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(String startLatitude, String startLongitude, String endLatitude,
        String endLongitude) {
      // Values are stored as they are checked, so a null in a later parameter throws after earlier
      // ones were already put into this builder's map.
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
    public NavigationFragmentArgs build() {
      // Each call yields an independent instance, since the constructor copies this map; the
      // builder can keep being changed and reused.
      NavigationFragmentArgs result = new NavigationFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setStartLatitude(@NonNull String startLatitude) {
      // Rejects null even though the parameter is annotated non-null, because the annotation is
      // not enforced at runtime; returns this so setters can be chained.
      if (startLatitude == null) {
        throw new IllegalArgumentException("Argument \"startLatitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("startLatitude", startLatitude);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setStartLongitude(@NonNull String startLongitude) {
      if (startLongitude == null) {
        throw new IllegalArgumentException("Argument \"startLongitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("startLongitude", startLongitude);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setEndLatitude(@NonNull String endLatitude) {
      if (endLatitude == null) {
        throw new IllegalArgumentException("Argument \"endLatitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("endLatitude", endLatitude);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setEndLongitude(@NonNull String endLongitude) {
      if (endLongitude == null) {
        throw new IllegalArgumentException("Argument \"endLongitude\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("endLongitude", endLongitude);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStartLatitude() {
      // Reads the value staged so far, before build is called.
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
  }
}
