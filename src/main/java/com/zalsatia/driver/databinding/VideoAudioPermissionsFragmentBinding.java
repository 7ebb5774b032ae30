/*
 * Gives typed references to the views of the video_audio_permissions_fragment layout. The inflate
 * overloads build the tree and pass its root to bind. bind finds twelve required children one by
 * one, casts the root to ConstraintLayout and stores them all through the private constructor, so
 * no field is ever null. If any child is absent, binding stops at the first gap with a
 * NullPointerException carrying that view's resource name.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class VideoAudioPermissionsFragmentBinding implements ViewBinding {
  /**
   * The layout's root, private and returned only by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button enableCameraButton;

  @NonNull
  public final Button enableMicrophoneButton;

  @NonNull
  public final ImageView imgAudioVideo;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView pagerDot1;

  @NonNull
  public final ImageView pagerDot2;

  @NonNull
  public final ImageView pagerDot3;

  @NonNull
  public final ImageView pagerDot4;

  /**
   * The dots' container, required in its own right: a layout lacking pager_dots fails bind even
   * when all four dots exist.
   */
  @NonNull
  public final ConstraintLayout pagerDots;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView videoAudioDescription;

  @NonNull
  public final TextView videoAudioHeading;

  private VideoAudioPermissionsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button enableCameraButton, @NonNull Button enableMicrophoneButton,
      @NonNull ImageView imgAudioVideo, @NonNull Button nextButton, @NonNull ImageView pagerDot1,
      @NonNull ImageView pagerDot2, @NonNull ImageView pagerDot3, @NonNull ImageView pagerDot4,
      @NonNull ConstraintLayout pagerDots, @NonNull Button skipButton,
      @NonNull TextView videoAudioDescription, @NonNull TextView videoAudioHeading) {
    this.rootView = rootView;
    this.enableCameraButton = enableCameraButton;
    this.enableMicrophoneButton = enableMicrophoneButton;
    this.imgAudioVideo = imgAudioVideo;
    this.nextButton = nextButton;
    this.pagerDot1 = pagerDot1;
    this.pagerDot2 = pagerDot2;
    this.pagerDot3 = pagerDot3;
    this.pagerDot4 = pagerDot4;
    this.pagerDots = pagerDots;
    this.skipButton = skipButton;
    this.videoAudioDescription = videoAudioDescription;
    this.videoAudioHeading = videoAudioHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoAudioPermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching; the caller adds the root
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoAudioPermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; false keeps the return value as the layout
    // root, which bind requires.
    View root = inflater.inflate(R.layout.video_audio_permissions_fragment, parent, false);
    // Calls addView directly on the parent, so a true flag with a null parent cannot succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoAudioPermissionsFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Views are checked in this fixed order and the first gap ends the search. If next_button is
      // missing, the camera, microphone and image lookups succeed, id is left at R.id.next_button,
      // and that name appears in the error even if later views are absent too.
      id = R.id.enable_camera_button;
      Button enableCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (enableCameraButton == null) {
        break missingId;
      }

      id = R.id.enable_microphone_button;
      Button enableMicrophoneButton = ViewBindings.findChildViewById(rootView, id);
      if (enableMicrophoneButton == null) {
        break missingId;
      }

      id = R.id.img_audio_video;
      ImageView imgAudioVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgAudioVideo == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pager_dot_1;
      ImageView pagerDot1 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot1 == null) {
        break missingId;
      }

      id = R.id.pager_dot_2;
      ImageView pagerDot2 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot2 == null) {
        break missingId;
      }

      id = R.id.pager_dot_3;
      ImageView pagerDot3 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot3 == null) {
        break missingId;
      }

      id = R.id.pager_dot_4;
      ImageView pagerDot4 = ViewBindings.findChildViewById(rootView, id);
      if (pagerDot4 == null) {
        break missingId;
      }

      id = R.id.pager_dots;
      ConstraintLayout pagerDots = ViewBindings.findChildViewById(rootView, id);
      if (pagerDots == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.video_audio_description;
      TextView videoAudioDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoAudioDescription == null) {
        break missingId;
      }

      id = R.id.video_audio_heading;
      TextView videoAudioHeading = ViewBindings.findChildViewById(rootView, id);
      if (videoAudioHeading == null) {
        break missingId;
      }

      // Casting the root comes last, so a non-ConstraintLayout root throws ClassCastException only
      // once every child has been located.
      return new VideoAudioPermissionsFragmentBinding((ConstraintLayout) rootView,
          enableCameraButton, enableMicrophoneButton, imgAudioVideo, nextButton, pagerDot1,
          pagerDot2, pagerDot3, pagerDot4, pagerDots, skipButton, videoAudioDescription,
          videoAudioHeading);
    }
    // The id saved before the break is turned into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
