/*
 * Holds typed references to the twelve views of the dashcam fragment layout. It also offers static
 * entry points that either inflate that layout or attach to a tree that is already inflated. Each
 * overload without a component argument fetches DataBindingUtil's default component and forwards
 * to its deprecated twin, which hands R.layout.dashcam_fragment to ViewDataBinding. A concrete
 * subclass fills every final field once through the protected constructor, and no field is
 * reassigned afterwards.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalsatia.driver.R;
import com.zalsatia.driver.screens.dashcam.AutoFitTextureView;
import com.zalsatia.driver.views.OverlayView;

public abstract class DashcamFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout dashcamConstraint;

  @NonNull
  public final FloatingActionButton dashcamHomeButton;

  /**
   * Two fields share the AutoFitTextureView type, dashcamPreviewSurface and frontPreviewSurface,
   * so a subclass that swaps their arguments still compiles while handing each field the other
   * surface.
   */
  @NonNull
  public final AutoFitTextureView dashcamPreviewSurface;

  @NonNull
  public final Button directionsButton;

  @NonNull
  public final Button flipCameraButton;

  @NonNull
  public final AutoFitTextureView frontPreviewSurface;

  @NonNull
  public final Button longClickButton;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final Button spotifyButton;

  @NonNull
  public final Chronometer timerChronometer;

  @NonNull
  public final ProgressBar timerProgressBar;

  @NonNull
  public final OverlayView trackingOverlay;

  /**
   * Parameters follow the fields in alphabetical order, not the order in which a subclass finds
   * the views. Adding a view therefore means changing this signature and the argument list of
   * every subclass that calls it.
   */
  protected DashcamFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout dashcamConstraint, FloatingActionButton dashcamHomeButton,
      AutoFitTextureView dashcamPreviewSurface, Button directionsButton, Button flipCameraButton,
      AutoFitTextureView frontPreviewSurface, Button longClickButton, Button recordButton,
      Button spotifyButton, Chronometer timerChronometer, ProgressBar timerProgressBar,
      OverlayView trackingOverlay) {
    // _localFieldCount tells the base class how many observable fields to watch; both dashcam
    // subclasses pass 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.dashcamConstraint = dashcamConstraint;
    this.dashcamHomeButton = dashcamHomeButton;
    this.dashcamPreviewSurface = dashcamPreviewSurface;
    this.directionsButton = directionsButton;
    this.flipCameraButton = flipCameraButton;
    this.frontPreviewSurface = frontPreviewSurface;
    this.longClickButton = longClickButton;
    this.recordButton = recordButton;
    this.spotifyButton = spotifyButton;
    this.timerChronometer = timerChronometer;
    this.timerProgressBar = timerProgressBar;
    this.trackingOverlay = trackingOverlay;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters for the new root view.
   */
  @NonNull
  public static DashcamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashcamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument on inflateInternal types the returned binding, so unlike bind below no
    // cast is written here.
    return ViewDataBinding.<DashcamFragmentBinding>inflateInternal(inflater, R.layout.dashcam_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static DashcamFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes are not turned into
    // LayoutParams until the caller adds the view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashcamFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DashcamFragmentBinding>inflateInternal(inflater, R.layout.dashcam_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from dashcam_fragment instead of creating a new tree.
   */
  public static DashcamFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashcamFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, hence the cast; the view passed in should be
    // the root of a dashcam_fragment tree.
    return (DashcamFragmentBinding)bind(component, view, R.layout.dashcam_fragment);
  }
}
