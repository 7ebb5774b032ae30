/*
 * Wraps the gallery top banner layout, whose root is itself a ComposeView, so the root and the
 * composeView field are the same object. inflate delegates to bind, which does no id lookups and
 * only checks and casts the view it is given.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.zalsatia.driver.R;

public final class GalleryTopBannerBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private GalleryTopBannerBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryTopBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryTopBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery_top_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryTopBannerBinding bind(@NonNull View rootView) {
    // A null view is reported with the parameter name instead of reaching the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other view type.
    ComposeView composeView = (ComposeView) rootView;

    return new GalleryTopBannerBinding((ComposeView) rootView, composeView);
  }
}
