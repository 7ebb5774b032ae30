/*
 * Binds the home fragment layout, which holds two included sub-layouts, and exposes each as its
 * own nested binding rather than as a raw view. bind finds the include roots by id, preview first
 * and then recording, and hands each to that sub-binding's bind. A missing id inside either
 * sub-layout therefore surfaces as that sub-binding's own exception. The root must be a
 * ConstraintLayout.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomePreviewLayoutBinding homePreviewLayout;

  @NonNull
  public final HomeRecordingLayoutBinding homeRecordingLayout;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomePreviewLayoutBinding homePreviewLayout,
      @NonNull HomeRecordingLayoutBinding homeRecordingLayout) {
    this.rootView = rootView;
    this.homePreviewLayout = homePreviewLayout;
    this.homeRecordingLayout = homeRecordingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching is done by addView below when asked, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.home_preview_layout;
      View homePreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (homePreviewLayout == null) {
        break missingId;
      }
      // The nested bind runs before the recording include is even looked up, so an error inside
      // the preview sub-layout is reported first.
      HomePreviewLayoutBinding homePreviewLayoutBinding = HomePreviewLayoutBinding.bind(homePreviewLayout);

      id = R.id.home_recording_layout;
      View homeRecordingLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeRecordingLayout == null) {
        break missingId;
      }
      HomeRecordingLayoutBinding homeRecordingLayoutBinding = HomeRecordingLayoutBinding.bind(homeRecordingLayout);

      return new HomeFragmentBinding((ConstraintLayout) rootView, homePreviewLayoutBinding,
          homeRecordingLayoutBinding);
    }
    // id holds whichever include id was assigned last; for example, it is home_recording_layout
    // when the preview include was found but the recording include was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
