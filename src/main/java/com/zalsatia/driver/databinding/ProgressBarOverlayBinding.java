/*
 * Binds the progress_bar_overlay layout, whose root FrameLayout is the overlay itself, so getRoot
 * and progressOverlay return the same view. WebviewFragmentBinding also calls bind on its included
 * copy of this layout.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalsatia.driver.R;

public final class ProgressBarOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progressOverlay;

  private ProgressBarOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout progressOverlay) {
    this.rootView = rootView;
    this.progressOverlay = progressOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the FrameLayout itself rather than the parent;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.progress_bar_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarOverlayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done; handing bind a view that is not a FrameLayout throws ClassCastException
    // at this cast.
    FrameLayout progressOverlay = (FrameLayout) rootView;

    return new ProgressBarOverlayBinding((FrameLayout) rootView, progressOverlay);
  }
}
