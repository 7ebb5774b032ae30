/*
 * Binds the camera_viewfinder_view layout to typed view fields. inflate builds the view tree and
 * passes its root to bind, which finds the required CameraViewfinder child and then either
 * constructs the binding or throws a NullPointerException naming the missing view's resource. The
 * root ConstraintLayout itself serves as previewLayout, so only one child is looked up.
 */
package com.zalsatia.cameraviewclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.viewfinder.CameraViewfinder;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.cameraviewclient.R;

public final class CameraViewfinderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout previewLayout;

  @NonNull
  public final CameraViewfinder viewfinderPreview;

  private CameraViewfinderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout previewLayout, @NonNull CameraViewfinder viewfinderPreview) {
    this.rootView = rootView;
    this.previewLayout = previewLayout;
    this.viewfinderPreview = viewfinderPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraViewfinderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the layout's root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraViewfinderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand keeps root as the layout's own
    // root view, which bind needs; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.camera_viewfinder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraViewfinderViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    ConstraintLayout previewLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      CameraViewfinder viewfinderPreview = ViewBindings.findChildViewById(rootView, R.id.viewfinder_preview);
      if (viewfinderPreview == null) {
        id = R.id.viewfinder_preview;
        break missingId;
      }
      return new CameraViewfinderViewBinding((ConstraintLayout) rootView, previewLayout,
          viewfinderPreview);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
