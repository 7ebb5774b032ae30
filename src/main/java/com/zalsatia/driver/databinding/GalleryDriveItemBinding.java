/*
 * Binds the gallery_drive_item layout to fourteen typed child views covering trip date, time,
 * distance, duration, file size, icons, dividers and two progress spinners. inflate builds the
 * view tree and passes its root to bind, which looks up every child in declaration order. The
 * private constructor runs only once all are found; otherwise a NullPointerException names the
 * first missing view's resource.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class GalleryDriveItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view passed to bind, not a looked-up child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Spinner bound for drive processing, separate from the distance-loading spinner declared below.
   */
  @NonNull
  public final ProgressBar driveProcessingSpinner;

  @NonNull
  public final TextView fileDiskSize;

  /**
   * Typed as plain View, so any view class at header_divider satisfies the lookup.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final ImageView icTripDistance;

  @NonNull
  public final ImageView icTripDuration;

  @NonNull
  public final ImageView icVideoNotPresent;

  @NonNull
  public final TextView tripDate;

  @NonNull
  public final TextView tripDistance;

  /**
   * Distance has its own spinner and loading text besides tripDistance, and all three are required
   * children.
   */
  @NonNull
  public final ProgressBar tripDistanceLoadingSpinner;

  @NonNull
  public final TextView tripDistanceLoadingText;

  /**
   * Unlike headerDivider, this divider is a TextView, so the view at trip_divider must be one.
   */
  @NonNull
  public final TextView tripDivider;

  @NonNull
  public final TextView tripDuration;

  @NonNull
  public final ImageView tripSyncStateIcon;

  @NonNull
  public final TextView tripTime;

  /**
   * Private, so instances come only from bind, which supplies every argument non-null after its
   * checks.
   */
  private GalleryDriveItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar driveProcessingSpinner, @NonNull TextView fileDiskSize,
      @NonNull View headerDivider, @NonNull ImageView icTripDistance,
      @NonNull ImageView icTripDuration, @NonNull ImageView icVideoNotPresent,
      @NonNull TextView tripDate, @NonNull TextView tripDistance,
      @NonNull ProgressBar tripDistanceLoadingSpinner, @NonNull TextView tripDistanceLoadingText,
      @NonNull TextView tripDivider, @NonNull TextView tripDuration,
      @NonNull ImageView tripSyncStateIcon, @NonNull TextView tripTime) {
    this.rootView = rootView;
    this.driveProcessingSpinner = driveProcessingSpinner;
    this.fileDiskSize = fileDiskSize;
    this.headerDivider = headerDivider;
    this.icTripDistance = icTripDistance;
    this.icTripDuration = icTripDuration;
    this.icVideoNotPresent = icVideoNotPresent;
    this.tripDate = tripDate;
    this.tripDistance = tripDistance;
    this.tripDistanceLoadingSpinner = tripDistanceLoadingSpinner;
    this.tripDistanceLoadingText = tripDistanceLoadingText;
    this.tripDivider = tripDivider;
    this.tripDuration = tripDuration;
    this.tripSyncStateIcon = tripSyncStateIcon;
    this.tripTime = tripTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryDriveItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryDriveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added here, so root is the item's own ConstraintLayout for bind;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_drive_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryDriveItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      // findChildViewById searches beneath rootView and returns null when the ID is absent; the
      // generic result is cast to the declared type on assignment, so a view of the wrong class
      // throws ClassCastException.
      ProgressBar driveProcessingSpinner = ViewBindings.findChildViewById(rootView, R.id.drive_processing_spinner);
      if (driveProcessingSpinner == null) {
        id = R.id.drive_processing_spinner;
        break missingId;
      }

      TextView fileDiskSize = ViewBindings.findChildViewById(rootView, R.id.file_disk_size);
      if (fileDiskSize == null) {
        id = R.id.file_disk_size;
        break missingId;
      }

      // Looked up as View, so this check fails only when no view carries the ID.
      View headerDivider = ViewBindings.findChildViewById(rootView, R.id.header_divider);
      if (headerDivider == null) {
        id = R.id.header_divider;
        break missingId;
      }

      // The two trip icons and the video-absent icon are checked one after another as separate
      // ImageViews.
      ImageView icTripDistance = ViewBindings.findChildViewById(rootView, R.id.ic_trip_distance);
      if (icTripDistance == null) {
        id = R.id.ic_trip_distance;
        break missingId;
      }

      ImageView icTripDuration = ViewBindings.findChildViewById(rootView, R.id.ic_trip_duration);
      if (icTripDuration == null) {
        id = R.id.ic_trip_duration;
        break missingId;
      }

      ImageView icVideoNotPresent = ViewBindings.findChildViewById(rootView, R.id.ic_video_not_present);
      if (icVideoNotPresent == null) {
        id = R.id.ic_video_not_present;
        break missingId;
      }

      TextView tripDate = ViewBindings.findChildViewById(rootView, R.id.trip_date);
      if (tripDate == null) {
        id = R.id.trip_date;
        break missingId;
      }

      TextView tripDistance = ViewBindings.findChildViewById(rootView, R.id.trip_distance);
      if (tripDistance == null) {
        id = R.id.trip_distance;
        break missingId;
      }

      ProgressBar tripDistanceLoadingSpinner = ViewBindings.findChildViewById(rootView, R.id.trip_distance_loading_spinner);
      if (tripDistanceLoadingSpinner == null) {
        id = R.id.trip_distance_loading_spinner;
        break missingId;
      }

      // Checked after the distance spinner, so if both distance-loading views are missing, the
      // spinner is the one named.
      TextView tripDistanceLoadingText = ViewBindings.findChildViewById(rootView, R.id.trip_distance_loading_text);
      if (tripDistanceLoadingText == null) {
        id = R.id.trip_distance_loading_text;
        break missingId;
      }

      TextView tripDivider = ViewBindings.findChildViewById(rootView, R.id.trip_divider);
      if (tripDivider == null) {
        id = R.id.trip_divider;
        break missingId;
      }

      TextView tripDuration = ViewBindings.findChildViewById(rootView, R.id.trip_duration);
      if (tripDuration == null) {
        id = R.id.trip_duration;
        break missingId;
      }

      ImageView tripSyncStateIcon = ViewBindings.findChildViewById(rootView, R.id.trip_sync_state_icon);
      if (tripSyncStateIcon == null) {
        id = R.id.trip_sync_state_icon;
        break missingId;
      }

      // tripTime is the last lookup, and only after it succeeds is the binding constructed.
      TextView tripTime = ViewBindings.findChildViewById(rootView, R.id.trip_time);
      if (tripTime == null) {
        id = R.id.trip_time;
        break missingId;
      }

      // The root is cast to ConstraintLayout after every lookup succeeds; binding only collects
      // references and sets no view content.
      return new GalleryDriveItemBinding((ConstraintLayout) rootView, driveProcessingSpinner,
          fileDiskSize, headerDivider, icTripDistance, icTripDuration, icVideoNotPresent, tripDate,
          tripDistance, tripDistanceLoadingSpinner, tripDistanceLoadingText, tripDivider,
          tripDuration, tripSyncStateIcon, tripTime);
    }
    // getResourceName converts the stored numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
