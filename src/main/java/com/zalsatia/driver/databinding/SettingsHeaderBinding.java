/*
 * Binds the settings_header layout. bind requires one TextView, settings_title, under a
 * ConstraintLayout root and wraps both in a binding whose fields never change. The inflate
 * overloads build the tree first and then delegate to bind.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class SettingsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView settingsTitle;

  private SettingsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's own root rather than the parent; attaching,
    // when asked for, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // This is the only required child, so a missing settings_title is the only path to the
      // exception below, and the message then carries its full resource name.
      id = R.id.settings_title;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      // The root is cast only after the title is found, so a root of the wrong type fails with
      // ClassCastException rather than the missing-view message.
      return new SettingsHeaderBinding((ConstraintLayout) rootView, settingsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
