/*
 * Binds the navigation header layout. It exposes the root ConstraintLayout twice, as the private
 * rootView and the public navHeader, along with the navHeaderImage child. bind casts the root
 * first and then looks up the image by id, throwing a NullPointerException that names the id when
 * the image is missing.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout navHeader;

  @NonNull
  public final ImageView navHeaderImage;

  private NavHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout navHeader, @NonNull ImageView navHeaderImage) {
    this.rootView = rootView;
    this.navHeader = navHeader;
    this.navHeaderImage = navHeaderImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching is done by addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type throws ClassCastException even
    // when navHeaderImage is present.
    ConstraintLayout navHeader = (ConstraintLayout) rootView;

    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.navHeaderImage;
      ImageView navHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderImage == null) {
        break missingId;
      }

      return new NavHeaderBinding((ConstraintLayout) rootView, navHeader, navHeaderImage);
    }
    // Only navHeaderImage can be missing, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
