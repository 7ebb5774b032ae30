/*
 * Inflates or wraps the gallery header layout, exposing its ConstraintLayout root and the
 * gallery_title TextView. Both inflate overloads end in bind, which finds the title by id and
 * throws when it is absent, so a returned binding never holds a null view.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class GalleryHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView galleryTitle;

  private GalleryHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView galleryTitle) {
    this.rootView = rootView;
    this.galleryTitle = galleryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent supplies layout parameters only; attaching happens
    // through addView below, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.gallery_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.gallery_title;
      TextView galleryTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new GalleryHeaderItemBinding((ConstraintLayout) rootView, galleryTitle);
    }
    // id still holds gallery_title, the only lookup, so the message carries that view's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
