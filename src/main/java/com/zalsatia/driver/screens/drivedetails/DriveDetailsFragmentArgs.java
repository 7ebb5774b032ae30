/*
 * Carries the single required driveId string for the drive details screen and converts it between
 * a Bundle, a SavedStateHandle and a typed getter. fromBundle and fromSavedStateHandle validate
 * their input: each throws IllegalArgumentException when the key is missing or holds null. Every
 * creation path stores a non-null driveId. toBundle and toSavedStateHandle write the value back
 * under the same "driveId" key. Builder copies or edits the value, and build() hands its map to a
 * new instance.
 */
package com.zalsatia.driver.screens.drivedetails;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DriveDetailsFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; its only key is "driveId" and its value is always a String,
   * which is why the unchecked casts below cannot fail.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private DriveDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private DriveDetailsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries instead of keeping the builder's map, so later Builder edits leave a
    // built instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static DriveDetailsFragmentArgs fromBundle(Bundle bundle) {
    DriveDetailsFragmentArgs __result = new DriveDetailsFragmentArgs();
    // Points the Bundle at this app's class loader before it is read, so stored values can be
    // unparceled with the app's classes.
    bundle.setClassLoader(DriveDetailsFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null are rejected by separate branches with different
    // messages. For example, a bundle with driveId mapped to null fails at the null check, not at
    // the else branch.
    if (bundle.containsKey("driveId")) {
      String driveId;
      driveId = bundle.getString("driveId");
      if (driveId == null) {
        throw new IllegalArgumentException("Argument \"driveId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("driveId", driveId);
    } else {
      throw new IllegalArgumentException("Required argument \"driveId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static DriveDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    DriveDetailsFragmentArgs __result = new DriveDetailsFragmentArgs();
    if (savedStateHandle.contains("driveId")) {
      String driveId;
      // get is generic, so assigning it to a String inserts a cast; a non-String value under
      // "driveId" would throw ClassCastException here.
      driveId = savedStateHandle.get("driveId");
      if (driveId == null) {
        throw new IllegalArgumentException("Argument \"driveId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("driveId", driveId);
    } else {
      throw new IllegalArgumentException("Required argument \"driveId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDriveId() {
    return (String) arguments.get("driveId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The guard always passes for instances of this class, since every creation path puts driveId.
    if (arguments.containsKey("driveId")) {
      String driveId = (String) arguments.get("driveId");
      __result.putString("driveId", driveId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("driveId")) {
      String driveId = (String) arguments.get("driveId");
      __result.set("driveId", driveId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DriveDetailsFragmentArgs that = (DriveDetailsFragmentArgs) object;
    // Compares key presence first and then the values with a null-safe equals, so the result
    // depends only on driveId.
    if (arguments.containsKey("driveId") != that.arguments.containsKey("driveId")) {
      return false;
    }
    if (getDriveId() != null ? !getDriveId().equals(that.getDriveId()) : that.getDriveId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hash is 31 * 1 + driveId's hash. For example, "a" (hash 97) gives 128; this matches equals
    // because both use only driveId.
    result = 31 * result + (getDriveId() != null ? getDriveId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DriveDetailsFragmentArgs{"
        + "driveId=" + getDriveId()
        + "}";
  }

  /**
   * Mutable companion used to build an instance from a driveId or to change a copy of an existing
   * one.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(DriveDetailsFragmentArgs original) {
      // The map is copied rather than shared, so setDriveId on the builder does not alter the
      // original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String driveId) {
      // The annotation does not stop a Java caller from passing null, so null is rejected
      // explicitly.
      if (driveId == null) {
        throw new IllegalArgumentException("Argument \"driveId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("driveId", driveId);
    }

    @NonNull
    public DriveDetailsFragmentArgs build() {
      DriveDetailsFragmentArgs result = new DriveDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setDriveId(@NonNull String driveId) {
      if (driveId == null) {
        throw new IllegalArgumentException("Argument \"driveId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("driveId", driveId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDriveId() {
      return (String) arguments.get("driveId");
    }
  }
}
