/*
 * Provides the single argument-less navigation action from the video viewer to the gallery, as
 * directions that hold only the action id.
 */
package com.zalsatia.driver.screens.gallery;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.zalsatia.driver.R;

public class VideoViewerFragmentDirections {
  private VideoViewerFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionVideoViewerFragmentToGalleryFragment() {
    return new ActionOnlyNavDirections(R.id.action_videoViewerFragment_to_galleryFragment);
  }
}
