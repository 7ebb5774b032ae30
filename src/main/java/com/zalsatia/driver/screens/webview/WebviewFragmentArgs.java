/*
 * Holds the single required navigation argument, websiteChosen, for the web view fragment and
 * converts it between a Bundle, a SavedStateHandle and a typed object. Both readers reject a
 * missing key or a null value with IllegalArgumentException, and the Builder checks for null too,
 * so every instance holds a non-null string. Builder either copies an existing instance or starts
 * from a value, and build makes a new instance from its map. The value is stored in an untyped
 * HashMap under the key websiteChosen.
 */
package com.zalsatia.driver.screens.webview;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WebviewFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private WebviewFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private WebviewFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so changing the Builder after build leaves the built args as they
    // were.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static WebviewFragmentArgs fromBundle(Bundle bundle) {
    WebviewFragmentArgs __result = new WebviewFragmentArgs();
    // Sets the class loader that the Bundle uses to unparcel its values, before any key is read.
    bundle.setClassLoader(WebviewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("websiteChosen")) {
      String websiteChosen;
      websiteChosen = bundle.getString("websiteChosen");
      // A key that is present with a null value fails just like a missing key, but with its own
      // message.
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("websiteChosen", websiteChosen);
    } else {
      throw new IllegalArgumentException("Required argument \"websiteChosen\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static WebviewFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    WebviewFragmentArgs __result = new WebviewFragmentArgs();
    // These are the same checks as in fromBundle; a SavedStateHandle needs no class loader.
    if (savedStateHandle.contains("websiteChosen")) {
      String websiteChosen;
      websiteChosen = savedStateHandle.get("websiteChosen");
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("websiteChosen", websiteChosen);
    } else {
      throw new IllegalArgumentException("Required argument \"websiteChosen\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getWebsiteChosen() {
    // The cast is unchecked; the readers and the Builder only ever store a String under this key.
    return (String) arguments.get("websiteChosen");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Every instance holds this key, so the check only guards the copy.
    if (arguments.containsKey("websiteChosen")) {
      String websiteChosen = (String) arguments.get("websiteChosen");
      __result.putString("websiteChosen", websiteChosen);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("websiteChosen")) {
      String websiteChosen = (String) arguments.get("websiteChosen");
      __result.set("websiteChosen", websiteChosen);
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
    WebviewFragmentArgs that = (WebviewFragmentArgs) object;
    // Key presence is compared first, then the values, with null equal to null.
    if (arguments.containsKey("websiteChosen") != that.arguments.containsKey("websiteChosen")) {
      return false;
    }
    if (getWebsiteChosen() != null ? !getWebsiteChosen().equals(that.getWebsiteChosen()) : that.getWebsiteChosen() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The result is 31 plus the string's hash, or 31 for null; for "a", whose hash is 97, that
    // gives 128.
    result = 31 * result + (getWebsiteChosen() != null ? getWebsiteChosen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "WebviewFragmentArgs{"
        + "websiteChosen=" + getWebsiteChosen()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(WebviewFragmentArgs original) {
      // Copies the original's map, so edits made here leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String websiteChosen) {
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("websiteChosen", websiteChosen);
    }

    @NonNull
    public WebviewFragmentArgs build() {
      WebviewFragmentArgs result = new WebviewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setWebsiteChosen(@NonNull String websiteChosen) {
      if (websiteChosen == null) {
        throw new IllegalArgumentException("Argument \"websiteChosen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("websiteChosen", websiteChosen);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getWebsiteChosen() {
      return (String) arguments.get("websiteChosen");
    }
  }
}
