/*
 * Binds the location and motion permissions screen: allow, skip and finish Buttons, a heading and
 * a description, an illustration, and four pager-dot images inside a pagerDots container. bind
 * resolves twelve children by id in a fixed order, stops at the first absent one and throws a
 * NullPointerException with that view's resource name, so a returned binding never holds a null
 * field. The root must be a ConstraintLayout, and both inflate overloads end in the same bind.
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

public final class LocationMotionPermissionsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button allowLocationButton;

  @NonNull
  public final Button allowMotionButton;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final ImageView imgLocationMotion;

  @NonNull
  public final TextView locationMotionDescription;

  @NonNull
  public final TextView locationMotionHeading;

  /**
   * The four dots are separate fields rather than an array, so code that updates them must address
   * each one by name.
   */
  @NonNull
  public final ImageView pagerDot1;

  @NonNull
  public final ImageView pagerDot2;

  @NonNull
  public final ImageView pagerDot3;

  @NonNull
  public final ImageView pagerDot4;

  /**
   * The dot container is required in its own right and is looked up by its own id after the four
   * dots, not derived from them.
   */
  @NonNull
  public final ConstraintLayout pagerDots;

  @NonNull
  public final Button skipButton;

  private LocationMotionPermissionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button allowLocationButton, @NonNull Button allowMotionButton,
      @NonNull Button finishButton, @NonNull ImageView imgLocationMotion,
      @NonNull TextView locationMotionDescription, @NonNull TextView locationMotionHeading,
      @NonNull ImageView pagerDot1, @NonNull ImageView pagerDot2, @NonNull ImageView pagerDot3,
      @NonNull ImageView pagerDot4, @NonNull ConstraintLayout pagerDots,
      @NonNull Button skipButton) {
    this.rootView = rootView;
    this.allowLocationButton = allowLocationButton;
    this.allowMotionButton = allowMotionButton;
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
  public static LocationMotionPermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationMotionPermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters; attachToParent true
    // with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.location_motion_permissions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationMotionPermissionsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // The home preview layout uses the same allow_location_button id; the lookup searches only
      // this root's subtree, so each layout finds its own view.
      id = R.id.allow_location_button;
      Button allowLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (allowLocationButton == null) {
        break missingId;
      }

      id = R.id.allow_motion_button;
      Button allowMotionButton = ViewBindings.findChildViewById(rootView, id);
      if (allowMotionButton == null) {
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

      // The dots are checked in numeric order, so with dots 2 and 4 both missing the error names
      // pager_dot_2.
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

      // Reached only after all twelve lookups succeed; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new LocationMotionPermissionsFragmentBinding((ConstraintLayout) rootView,
          allowLocationButton, allowMotionButton, finishButton, imgLocationMotion,
          locationMotionDescription, locationMotionHeading, pagerDot1, pagerDot2, pagerDot3,
          pagerDot4, pagerDots, skipButton);
    }
    // id holds the first failed lookup; for example, if only skip_button is absent, all eleven
    // earlier views are found and the message ends with the skip_button resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
