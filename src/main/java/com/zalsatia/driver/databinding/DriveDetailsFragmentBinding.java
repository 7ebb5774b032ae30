/*
 * Binds the drive_details_fragment layout, whose root is a ScrollView, to typed fields for its
 * ComposeView and for its ConstraintLayout holding the video viewer. inflate creates the tree and
 * hands its root to bind, which looks up both children in order and builds the binding only when
 * both exist; otherwise it throws with the missing view's resource name.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class DriveDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout videoViewerParentLayout;

  private DriveDetailsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ComposeView composeView, @NonNull ConstraintLayout videoViewerParentLayout) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.videoViewerParentLayout = videoViewerParentLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drive_details_fragment, parent, false);
    // The view is inflated with attachToRoot false and added here, so the returned root is the
    // ScrollView that bind expects; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveDetailsFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.compose_view);
      if (composeView == null) {
        id = R.id.compose_view;
        break missingId;
      }

      // Checked only after composeView is found, so if both views are missing the error names
      // compose_view.
      ConstraintLayout videoViewerParentLayout = ViewBindings.findChildViewById(rootView, R.id.video_viewer_parent_layout);
      if (videoViewerParentLayout == null) {
        id = R.id.video_viewer_parent_layout;
        break missingId;
      }

      // The root is cast to ScrollView, so another root type throws ClassCastException.
      return new DriveDetailsFragmentBinding((ScrollView) rootView, composeView,
          videoViewerParentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
