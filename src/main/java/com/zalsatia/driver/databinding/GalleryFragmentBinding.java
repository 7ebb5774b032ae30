/*
 * Binds the gallery_fragment layout to typed fields for its root ConstraintLayout, two
 * ComposeViews and a RecyclerView. inflate creates the tree and passes its root to bind, which
 * reuses the root as galleryConstraint and looks up the other three children in order, throwing a
 * NullPointerException with the first missing view's resource name.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class GalleryFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, so getRoot and galleryConstraint return the one view.
   */
  @NonNull
  public final ConstraintLayout galleryConstraint;

  @NonNull
  public final ComposeView listComposeView;

  @NonNull
  public final ComposeView noRecordedTripsCardComposeView;

  @NonNull
  public final RecyclerView recordingsList;

  private GalleryFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout galleryConstraint, @NonNull ComposeView listComposeView,
      @NonNull ComposeView noRecordedTripsCardComposeView, @NonNull RecyclerView recordingsList) {
    this.rootView = rootView;
    this.galleryConstraint = galleryConstraint;
    this.listComposeView = listComposeView;
    this.noRecordedTripsCardComposeView = noRecordedTripsCardComposeView;
    this.recordingsList = recordingsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added here, so bind gets the layout's root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.gallery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if all children exist.
      ConstraintLayout galleryConstraint = (ConstraintLayout) rootView;

      // findChildViewById searches beneath rootView and returns null when no view has the ID.
      ComposeView listComposeView = ViewBindings.findChildViewById(rootView, R.id.list_compose_view);
      if (listComposeView == null) {
        id = R.id.list_compose_view;
        break missingId;
      }

      ComposeView noRecordedTripsCardComposeView = ViewBindings.findChildViewById(rootView, R.id.no_recorded_trips_card_compose_view);
      if (noRecordedTripsCardComposeView == null) {
        id = R.id.no_recorded_trips_card_compose_view;
        break missingId;
      }

      RecyclerView recordingsList = ViewBindings.findChildViewById(rootView, R.id.recordingsList);
      if (recordingsList == null) {
        id = R.id.recordingsList;
        break missingId;
      }

      // rootView is cast again for the root field; that cast already succeeded at the top, so it
      // cannot fail here.
      return new GalleryFragmentBinding((ConstraintLayout) rootView, galleryConstraint,
          listComposeView, noRecordedTripsCardComposeView, recordingsList);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
