/*
 * Binds the features_fragment layout to typed fields for its headings, a three-item feature list,
 * an image, a next button and four pager dots with a pager-dots container. inflate creates the
 * tree under an optional parent and passes its root to bind, which looks up each of the sixteen
 * child views in the order the fields are declared. Only when every lookup succeeds does bind call
 * the private constructor; otherwise it throws a NullPointerException naming the first missing
 * view's resource.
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

public final class FeaturesFragmentBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; it is not one of the looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView featuresHeading;

  @NonNull
  public final ConstraintLayout featuresList;

  /**
   * Each of the three list items is bound as a ConstraintLayout plus a separate TextView, and each
   * is looked up from the root rather than from its item layout.
   */
  @NonNull
  public final ConstraintLayout featuresListItem1;

  @NonNull
  public final TextView featuresListItem1Text;

  @NonNull
  public final ConstraintLayout featuresListItem2;

  @NonNull
  public final TextView featuresListItem2Text;

  @NonNull
  public final ConstraintLayout featuresListItem3;

  @NonNull
  public final TextView featuresListItem3Text;

  @NonNull
  public final TextView featuresSubheading;

  @NonNull
  public final ImageView imgFeatures;

  @NonNull
  public final Button nextButton;

  /**
   * pagerDot1 to pagerDot4 are four separate required ImageViews, and pagerDots is a
   * ConstraintLayout looked up after them.
   */
  @NonNull
  public final ImageView pagerDot1;

  @NonNull
  public final ImageView pagerDot2;

  @NonNull
  public final ImageView pagerDot3;

  @NonNull
  public final ImageView pagerDot4;

  @NonNull
  public final ConstraintLayout pagerDots;

  /**
   * Private, so the only instances come from bind, which passes a non-null value for every
   * argument.
   */
  private FeaturesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView featuresHeading, @NonNull ConstraintLayout featuresList,
      @NonNull ConstraintLayout featuresListItem1, @NonNull TextView featuresListItem1Text,
      @NonNull ConstraintLayout featuresListItem2, @NonNull TextView featuresListItem2Text,
      @NonNull ConstraintLayout featuresListItem3, @NonNull TextView featuresListItem3Text,
      @NonNull TextView featuresSubheading, @NonNull ImageView imgFeatures,
      @NonNull Button nextButton, @NonNull ImageView pagerDot1, @NonNull ImageView pagerDot2,
      @NonNull ImageView pagerDot3, @NonNull ImageView pagerDot4,
      @NonNull ConstraintLayout pagerDots) {
    this.rootView = rootView;
    this.featuresHeading = featuresHeading;
    this.featuresList = featuresList;
    this.featuresListItem1 = featuresListItem1;
    this.featuresListItem1Text = featuresListItem1Text;
    this.featuresListItem2 = featuresListItem2;
    this.featuresListItem2Text = featuresListItem2Text;
    this.featuresListItem3 = featuresListItem3;
    this.featuresListItem3Text = featuresListItem3Text;
    this.featuresSubheading = featuresSubheading;
    this.imgFeatures = imgFeatures;
    this.nextButton = nextButton;
    this.pagerDot1 = pagerDot1;
    this.pagerDot2 = pagerDot2;
    this.pagerDot3 = pagerDot3;
    this.pagerDot4 = pagerDot4;
    this.pagerDots = pagerDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeaturesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeaturesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and the view is added afterwards, so root is always the layout's own
    // root, as bind expects; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.features_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeaturesFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      // findChildViewById searches beneath rootView for the ID and returns null when it is absent,
      // which is what each check below tests.
      TextView featuresHeading = ViewBindings.findChildViewById(rootView, R.id.features_heading);
      if (featuresHeading == null) {
        id = R.id.features_heading;
        break missingId;
      }

      ConstraintLayout featuresList = ViewBindings.findChildViewById(rootView, R.id.features_list);
      if (featuresList == null) {
        id = R.id.features_list;
        break missingId;
      }

      // The container and the text of each item are checked separately, so the error can name
      // either one.
      ConstraintLayout featuresListItem1 = ViewBindings.findChildViewById(rootView, R.id.features_list_item_1);
      if (featuresListItem1 == null) {
        id = R.id.features_list_item_1;
        break missingId;
      }

      TextView featuresListItem1Text = ViewBindings.findChildViewById(rootView, R.id.features_list_item_1_text);
      if (featuresListItem1Text == null) {
        id = R.id.features_list_item_1_text;
        break missingId;
      }

      ConstraintLayout featuresListItem2 = ViewBindings.findChildViewById(rootView, R.id.features_list_item_2);
      if (featuresListItem2 == null) {
        id = R.id.features_list_item_2;
        break missingId;
      }

      TextView featuresListItem2Text = ViewBindings.findChildViewById(rootView, R.id.features_list_item_2_text);
      if (featuresListItem2Text == null) {
        id = R.id.features_list_item_2_text;
        break missingId;
      }

      ConstraintLayout featuresListItem3 = ViewBindings.findChildViewById(rootView, R.id.features_list_item_3);
      if (featuresListItem3 == null) {
        id = R.id.features_list_item_3;
        break missingId;
      }

      TextView featuresListItem3Text = ViewBindings.findChildViewById(rootView, R.id.features_list_item_3_text);
      if (featuresListItem3Text == null) {
        id = R.id.features_list_item_3_text;
        break missingId;
      }

      TextView featuresSubheading = ViewBindings.findChildViewById(rootView, R.id.features_subheading);
      if (featuresSubheading == null) {
        id = R.id.features_subheading;
        break missingId;
      }

      ImageView imgFeatures = ViewBindings.findChildViewById(rootView, R.id.img_features);
      if (imgFeatures == null) {
        id = R.id.img_features;
        break missingId;
      }

      // The generic lookup result is cast to Button on assignment, so a view of another class at
      // next_button throws ClassCastException.
      Button nextButton = ViewBindings.findChildViewById(rootView, R.id.next_button);
      if (nextButton == null) {
        id = R.id.next_button;
        break missingId;
      }

      // Each pager dot is required, so a layout with fewer than four dots fails binding at the
      // first absent one.
      ImageView pagerDot1 = ViewBindings.findChildViewById(rootView, R.id.pager_dot_1);
      if (pagerDot1 == null) {
        id = R.id.pager_dot_1;
        break missingId;
      }

      ImageView pagerDot2 = ViewBindings.findChildViewById(rootView, R.id.pager_dot_2);
      if (pagerDot2 == null) {
        id = R.id.pager_dot_2;
        break missingId;
      }

      ImageView pagerDot3 = ViewBindings.findChildViewById(rootView, R.id.pager_dot_3);
      if (pagerDot3 == null) {
        id = R.id.pager_dot_3;
        break missingId;
      }

      ImageView pagerDot4 = ViewBindings.findChildViewById(rootView, R.id.pager_dot_4);
      if (pagerDot4 == null) {
        id = R.id.pager_dot_4;
        break missingId;
      }

      // The container is checked last, so if a dot and the container are both missing, the dot is
      // reported.
      ConstraintLayout pagerDots = ViewBindings.findChildViewById(rootView, R.id.pager_dots);
      if (pagerDots == null) {
        id = R.id.pager_dots;
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed; a different
      // root type throws ClassCastException.
      return new FeaturesFragmentBinding((ConstraintLayout) rootView, featuresHeading,
          featuresList, featuresListItem1, featuresListItem1Text, featuresListItem2,
          featuresListItem2Text, featuresListItem3, featuresListItem3Text, featuresSubheading,
          imgFeatures, nextButton, pagerDot1, pagerDot2, pagerDot3, pagerDot4, pagerDots);
    }
    // getResourceName turns the numeric ID kept in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
