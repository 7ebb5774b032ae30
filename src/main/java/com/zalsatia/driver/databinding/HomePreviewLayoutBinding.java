/*
 * Binds the home preview layout: seven required Buttons plus the required home_help_button, a
 * Guideline and an optional Space, all under a ConstraintLayout root. bind checks the required
 * views one by one in a fixed order and stops at the first absent id. top_space is looked up
 * without a check, so its absence leaves topSpace null instead of failing. The root is stored
 * twice, as the private root that getRoot returns and as the public rootView field, so both name
 * the same object.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class HomePreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button allowLocationButton;

  @NonNull
  public final Button dashCamButton;

  @NonNull
  public final Button enableCameraButton;

  @NonNull
  public final Button enableMicrophoneButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button homeDriverCloudButton;

  @NonNull
  public final Button homeHelpButton;

  @NonNull
  public final Button navigationButton;

  /**
   * Same object as root: it is the view that bind received, cast, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The one field that may be null; callers must check it before use, since bind accepts layouts
   * without top_space.
   */
  @Nullable
  public final Space topSpace;

  private HomePreviewLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull Button allowLocationButton, @NonNull Button dashCamButton,
      @NonNull Button enableCameraButton, @NonNull Button enableMicrophoneButton,
      @NonNull Guideline guideline, @NonNull Button homeDriverCloudButton,
      @NonNull Button homeHelpButton, @NonNull Button navigationButton,
      @NonNull ConstraintLayout rootView, @Nullable Space topSpace) {
    this.root = root;
    this.allowLocationButton = allowLocationButton;
    this.dashCamButton = dashCamButton;
    this.enableCameraButton = enableCameraButton;
    this.enableMicrophoneButton = enableMicrophoneButton;
    this.guideline = guideline;
    this.homeDriverCloudButton = homeDriverCloudButton;
    this.homeHelpButton = homeHelpButton;
    this.navigationButton = navigationButton;
    this.rootView = rootView;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a parent supply layout parameters without attaching; attaching is
    // left to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePreviewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each required lookup sets id first, so the break reports that exact view.
    missingId: {
      id = R.id.allow_location_button;
      Button allowLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (allowLocationButton == null) {
        break missingId;
      }

      id = R.id.dash_cam_button;
      Button dashCamButton = ViewBindings.findChildViewById(rootView, id);
      if (dashCamButton == null) {
        break missingId;
      }

      id = R.id.enable_camera_button;
      Button enableCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (enableCameraButton == null) {
        break missingId;
      }

      id = R.id.enable_microphone_button;
      Button enableMicrophoneButton = ViewBindings.findChildViewById(rootView, id);
      if (enableMicrophoneButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.home_driver_cloud_button;
      Button homeDriverCloudButton = ViewBindings.findChildViewById(rootView, id);
      if (homeDriverCloudButton == null) {
        break missingId;
      }

      id = R.id.home_help_button;
      Button homeHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (homeHelpButton == null) {
        break missingId;
      }

      id = R.id.navigation_button;
      Button navigationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationButton == null) {
        break missingId;
      }

      // The root is cast before the optional lookup; a root that is not a ConstraintLayout throws
      // ClassCastException here, after all required children were already found.
      ConstraintLayout rootRootView = (ConstraintLayout) rootView;

      // Optional view: may be absent in some layout variants.
      Space topSpace = ViewBindings.findChildViewById(rootView, R.id.top_space);

      return new HomePreviewLayoutBinding((ConstraintLayout) rootView, allowLocationButton,
          dashCamButton, enableCameraButton, enableMicrophoneButton, guideline,
          homeDriverCloudButton, homeHelpButton, navigationButton, rootRootView, topSpace);
    }
    // id names the first required view not found; for example, it is guideline if the four buttons
    // checked before it were found but the guideline was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
