/*
 * Gives typed references to the views of the pocket_drive_permissions_fragment layout so callers
 * need not look each one up by ID. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up twelve required child views in a fixed order, casts the root to
 * ConstraintLayout and passes everything to the private constructor. Every field is final and set
 * once, and getRoot returns the same root each time. A missing child stops binding with a
 * NullPointerException naming its resource, so a partly filled binding is never returned.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class PocketDrivePermissionsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button allowBackgroundButton;

  @NonNull
  public final Button allowLocationButton;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final ImageView imgLocationMotion;

  @NonNull
  public final TextView locationMotionDescription;

  @NonNull
  public final TextView locationMotionHeading;

  @NonNull
  public final ImageView pagerDot1;

  @NonNull
  public final ImageView pagerDot2;

  @NonNull
  public final ImageView pagerDot3;

  @NonNull
  public final ImageView pagerDot4;

  /**
   * Container for the four pager dots, bound as a field of its own beside them; a layout without
   * pager_dots fails binding just as one missing a dot would.
   */
  @NonNull
  public final ConstraintLayout pagerDots;

  @NonNull
  public final Button skipButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private PocketDrivePermissionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button allowBackgroundButton, @NonNull Button allowLocationButton,
      @NonNull Button finishButton, @NonNull ImageView imgLocationMotion,
      @NonNull TextView locationMotionDescription, @NonNull TextView locationMotionHeading,
      @NonNull ImageView pagerDot1, @NonNull ImageView pagerDot2, @NonNull ImageView pagerDot3,
      @NonNull ImageView pagerDot4, @NonNull ConstraintLayout pagerDots,
      @NonNull Button skipButton) {
    this.rootView = rootView;
    this.allowBackgroundButton = allowBackgroundButton;
    this.allowLocationButton = allowLocationButton;
    this.finishButton = finishButton;
    this.imgLocationMotion = imgLocationMotion;
    this.locationMotionDescription = locationMotionDescription;
    this.locationMotionHeading = locationMotionHeading;
    this.pagerDot1 = pagerDot1;
    this.pagerDot2 = pagerDot2;
    this.pagerDot3 = pagerDot3;
    this.pagerDot4 = pagerDot4;
    this.pagerDots = pagerDots;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PocketDrivePermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PocketDrivePermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build fitting layout params. Passing false still makes
    // inflate return the layout's own root rather than the parent, which is the view bind needs;
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.pocket_drive_permissions_fragment, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PocketDrivePermissionsFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent view. For example, if pager_dot_3
      // is missing, id still holds R.id.pager_dot_3 at the break, so only that name is reported
      // even when later views are missing too.
      id = R.id.allow_background_button;
      Button allowBackgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (allowBackgroundButton == null) {
        break missingId;
      }

      id = R.id.allow_location_button;
      Button allowLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (allowLocationButton == null) {
        break missingId;
      }

      id = R.id.finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.img_location_motion;
      ImageView imgLocationMotion = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationMotion == null) {
        break missingId;
      }

      id = R.id.location_motion_description;
      TextView locationMotionDescription = ViewBindings.findChildViewById(rootView, id);
      if (locationMotionDescription == null) {
        break missingId;
      }

      id = R.id.location_motion_heading;
      TextView locationMotionHeading = ViewBindings.findChildViewById(rootView, id);
      if (locationMotionHeading == null) {
        break missingId;
      }

      id = R.id.pager_dot_1;
      ImageView pagerDot1 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot1 == null) {
        break missingId;
      }

      id = R.id.pager_dot_2;
      ImageView pagerDot2 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot2 == null) {
        break missingId;
      }

      id = R.id.pager_dot_3;
      ImageView pagerDot3 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot3 == null) {
        break missingId;
      }

      id = R.id.pager_dot_4;
      ImageView pagerDot4 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot4 == null) {
        break missingId;
      }

      id = R.id.pager_dots;
      ConstraintLayout pagerDots = ViewBindings.findChildViewById(rootView, id);
      if (pagerDots == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new PocketDrivePermissionsFragmentBinding((ConstraintLayout) rootView,
          allowBackgroundButton, allowLocationButton, finishButton, imgLocationMotion,
          locationMotionDescription, locationMotionHeading, pagerDot1, pagerDot2, pagerDot3,
          pagerDot4, pagerDots, skipButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
