/*
 * Carries one required int argument, requestCode, for a welcome screen, kept in a private map
 * keyed by argument name. fromBundle reads it from a Bundle and throws IllegalArgumentException
 * when it is absent; Builder.build creates an instance from a copied map. toBundle writes it back
 * under the same key, so a round trip gives an equal object.
 */
package com.zalsatia.driver.screens.welcome;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FifthWelcomeFragmentArgs implements NavArgs {
  /**
   * Holds the value boxed as Integer; getRequestCode unboxes it.
   */
  private final HashMap arguments = new HashMap();

  private FifthWelcomeFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FifthWelcomeFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FifthWelcomeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FifthWelcomeFragmentArgs __result = new FifthWelcomeFragmentArgs();
    // The class loader is set before any read, as in the other argument classes.
    bundle.setClassLoader(FifthWelcomeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("requestCode")) {
      int requestCode;
      // No null check is needed, since getInt returns a primitive; only the key's presence is
      // verified.
      requestCode = bundle.getInt("requestCode");
      __result.arguments.put("requestCode", requestCode);
    } else {
      throw new IllegalArgumentException("Required argument \"requestCode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getRequestCode() {
    // Unboxes the stored Integer; every construction path puts this key, so the lookup is never
    // null.
    return (int) arguments.get("requestCode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the value with putInt so fromBundle's getInt reads it back under the same key.
    if (arguments.containsKey("requestCode")) {
      int requestCode = (int) arguments.get("requestCode");
      __result.putInt("requestCode", requestCode);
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
    FifthWelcomeFragmentArgs that = (FifthWelcomeFragmentArgs) object;
    // Presence of the key is compared first, then the int values directly.
    if (arguments.containsKey("requestCode") != that.arguments.containsKey("requestCode")) {
      return false;
    }
    return getRequestCode() == that.getRequestCode();
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the int itself as its hash: for requestCode 5 the result is 31*1+5 = 36.
    result = 31 * result + getRequestCode();
    return result;
  }

  @Override
  public String toString() {
    return "FifthWelcomeFragmentArgs{"
        + "requestCode=" + getRequestCode()
        + "}";
  }

  /**
   * Starts from either a request code or an existing instance, so the key is always set before
   * build.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(int requestCode) {
      this.arguments.put("requestCode", requestCode);
    }

    @SuppressWarnings("unchecked")
    public Builder(FifthWelcomeFragmentArgs original) {
      // Copies the original's entry, so later setRequestCode calls leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FifthWelcomeFragmentArgs build() {
      // The constructor copies this map, so each build result is independent of later builder
      // changes.
      FifthWelcomeFragmentArgs result = new FifthWelcomeFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRequestCode(int requestCode) {
      // Overwrites the staged value and returns this so calls can be chained.
      this.arguments.put("requestCode", requestCode);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getRequestCode() {
      return (int) arguments.get("requestCode");
    }
  }
}
