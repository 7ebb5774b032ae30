/*
 * Carries the single required driveId string into the video viewer screen. fromBundle reads it
 * from a Bundle and rejects a missing or null value. toBundle writes it back under the same key.
 * Builder makes new instances from a string or from a copy of an existing instance.
 */
package com.zalsatia.driver.screens.gallery;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VideoViewerFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private VideoViewerFragmentArgs() {
  }

  private VideoViewerFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the builder's map do not reach the built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static VideoViewerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VideoViewerFragmentArgs __result = new VideoViewerFragmentArgs();
    // Sets the class loader before any value is read, so the bundle unparcels with this class's
    // loader.
    bundle.setClassLoader(VideoViewerFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null both throw IllegalArgumentException, with different
    // messages; there is no default value.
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
  @NonNull
  public String getDriveId() {
    // fromBundle and both Builder constructors store a non-null driveId, so this returns a string
    // for instances made through them.
    return (String) arguments.get("driveId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("driveId")) {
      String driveId = (String) arguments.get("driveId");
      __result.putString("driveId", driveId);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    VideoViewerFragmentArgs that = (VideoViewerFragmentArgs) object;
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
    // Gives 31 + driveId.hashCode(), or 31 when driveId is null, matching the single value that
    // equals compares.
    result = 31 * result + (getDriveId() != null ? getDriveId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VideoViewerFragmentArgs{"
        + "driveId=" + getDriveId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull VideoViewerFragmentArgs original) {
      // Copies the original's entries, so setDriveId on this builder leaves the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String driveId) {
      if (driveId == null) {
        throw new IllegalArgumentException("Argument \"driveId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("driveId", driveId);
    }

    @NonNull
    public VideoViewerFragmentArgs build() {
      // Each call copies the current map, so build can be called repeatedly and every result is
      // independent.
      VideoViewerFragmentArgs result = new VideoViewerFragmentArgs(arguments);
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
