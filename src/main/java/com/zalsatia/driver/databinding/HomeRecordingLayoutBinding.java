/*
 * Binds the dashcam recording layout under a ConstraintLayout root: containers, the record and
 * directions views, a Chronometer for the timer and a screensaver image pair. bind resolves eight
 * children by id in a fixed order and stops at the first absent one with a NullPointerException
 * that names it. The dashcamConstraint field is not looked up but is the root view itself, so it
 * and getRoot return the same object.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class HomeRecordingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlsContainer;

  /**
   * Typed as View, not Button, so any view type with this id binds; only View methods are
   * available without a cast.
   */
  @NonNull
  public final View dashRecordButton;

  @NonNull
  public final Chronometer dashTimerChronometer;

  @NonNull
  public final ConstraintLayout dashTimerContainer;

  /**
   * The root ConstraintLayout itself, identical to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout dashcamConstraint;

  /**
   * Also typed as a plain View; anything beyond View methods needs a cast.
   */
  @NonNull
  public final View directionsButton;

  @NonNull
  public final ImageView screensaverBackground;

  @NonNull
  public final ConstraintLayout screensaverContainer;

  @NonNull
  public final ImageView screensaverLogo;

  private HomeRecordingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlsContainer, @NonNull View dashRecordButton,
      @NonNull Chronometer dashTimerChronometer, @NonNull ConstraintLayout dashTimerContainer,
      @NonNull ConstraintLayout dashcamConstraint, @NonNull View directionsButton,
      @NonNull ImageView screensaverBackground, @NonNull ConstraintLayout screensaverContainer,
      @NonNull ImageView screensaverLogo) {
    this.rootView = rootView;
    this.controlsContainer = controlsContainer;
    this.dashRecordButton = dashRecordButton;
    this.dashTimerChronometer = dashTimerChronometer;
    this.dashTimerContainer = dashTimerContainer;
    this.dashcamConstraint = dashcamConstraint;
    this.directionsButton = directionsButton;
    this.screensaverBackground = screensaverBackground;
    this.screensaverContainer = screensaverContainer;
    this.screensaverLogo = screensaverLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRecordingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRecordingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_recording_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRecordingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.controls_container;
      ConstraintLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      // The ids here mix camelCase such as dashRecordButton with snake_case such as
      // controls_container; each must match the layout's id exactly, or the lookup returns null
      // and bind throws.
      id = R.id.dashRecordButton;
      View dashRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (dashRecordButton == null) {
        break missingId;
      }

      id = R.id.dashTimerChronometer;
      Chronometer dashTimerChronometer = ViewBindings.findChildViewById(rootView, id);
      if (dashTimerChronometer == null) {
        break missingId;
      }

      id = R.id.dash_timer_container;
      ConstraintLayout dashTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashTimerContainer == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by id, so it cannot trigger the missing-view
      // exception; a root of another type throws ClassCastException here, before directionsButton
      // is looked up.
      ConstraintLayout dashcamConstraint = (ConstraintLayout) rootView;

      id = R.id.directionsButton;
      View directionsButton = ViewBindings.findChildViewById(rootView, id);
      if (directionsButton == null) {
        break missingId;
      }

      id = R.id.screensaver_background;
      ImageView screensaverBackground = ViewBindings.findChildViewById(rootView, id);
      if (screensaverBackground == null) {
        break missingId;
      }

      id = R.id.screensaver_container;
      ConstraintLayout screensaverContainer = ViewBindings.findChildViewById(rootView, id);
      if (screensaverContainer == null) {
        break missingId;
      }

      id = R.id.screensaver_logo;
      ImageView screensaverLogo = ViewBindings.findChildViewById(rootView, id);
      if (screensaverLogo == null) {
        break missingId;
      }

      return new HomeRecordingLayoutBinding((ConstraintLayout) rootView, controlsContainer,
          dashRecordButton, dashTimerChronometer, dashTimerContainer, dashcamConstraint,
          directionsButton, screensaverBackground, screensaverContainer, screensaverLogo);
    }
    // For example, if every view up to dash_timer_container is found but directionsButton is
    // absent, id still holds R.id.directionsButton and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
