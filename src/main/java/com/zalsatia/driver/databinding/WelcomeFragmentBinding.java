/*
 * Gives typed references to the views of the welcome_fragment layout: a button, four text views
 * and two images under a ConstraintLayout root. inflate builds the tree and passes the root to
 * bind. bind requires all seven children, looking them up in a fixed order before creating the
 * binding. If one is missing, the NullPointerException names the first absent ID, and no binding
 * object is created.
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

public final class WelcomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button getStartedButton;

  @NonNull
  public final TextView welcomeLegalText;

  /**
   * Required like every other field: a layout lacking welcome_legal_text_china fails bind even
   * when welcome_legal_text is present.
   */
  @NonNull
  public final TextView welcomeLegalTextChina;

  @NonNull
  public final ImageView welcomePreviewImage;

  @NonNull
  public final TextView welcomeText;

  @NonNull
  public final TextView welcomeTextDescription;

  @NonNull
  public final ImageView welcomeTextLogo;

  private WelcomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button getStartedButton, @NonNull TextView welcomeLegalText,
      @NonNull TextView welcomeLegalTextChina, @NonNull ImageView welcomePreviewImage,
      @NonNull TextView welcomeText, @NonNull TextView welcomeTextDescription,
      @NonNull ImageView welcomeTextLogo) {
    this.rootView = rootView;
    this.getStartedButton = getStartedButton;
    this.welcomeLegalText = welcomeLegalText;
    this.welcomeLegalTextChina = welcomeLegalTextChina;
    this.welcomePreviewImage = welcomePreviewImage;
    this.welcomeText = welcomeText;
    this.welcomeTextDescription = welcomeTextDescription;
    this.welcomeTextLogo = welcomeTextLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as this layout's root, not the parent; when attachToParent is
    // true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.welcome_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups stop at the first absent view. For instance, if only welcome_text is missing, four
      // views are found, id is left at R.id.welcome_text, and that is the name reported.
      id = R.id.get_started_button;
      Button getStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (getStartedButton == null) {
        break missingId;
      }

      id = R.id.welcome_legal_text;
      TextView welcomeLegalText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLegalText == null) {
        break missingId;
      }

      id = R.id.welcome_legal_text_china;
      TextView welcomeLegalTextChina = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLegalTextChina == null) {
        break missingId;
      }

      id = R.id.welcome_preview_image;
      ImageView welcomePreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (welcomePreviewImage == null) {
        break missingId;
      }

      id = R.id.welcome_text;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      id = R.id.welcome_text_description;
      TextView welcomeTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextDescription == null) {
        break missingId;
      }

      id = R.id.welcome_text_logo;
      ImageView welcomeTextLogo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextLogo == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all seven children have been found.
      return new WelcomeFragmentBinding((ConstraintLayout) rootView, getStartedButton,
          welcomeLegalText, welcomeLegalTextChina, welcomePreviewImage, welcomeText,
          welcomeTextDescription, welcomeTextLogo);
    }
    // Turns the saved id into its full package:type/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
