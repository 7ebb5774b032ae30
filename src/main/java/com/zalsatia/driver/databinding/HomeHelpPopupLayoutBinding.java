/*
 * Binds the help popup layout: a CardView root holding four TextView option buttons and a plain
 * View named view2. bind looks up the five children in a fixed order and stops at the first absent
 * one, reporting its resource name in a NullPointerException. Only when all five are found does it
 * build the binding, so every public field is non-null.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

/**
 * Holds references only: its fields are final and set once at bind time, and the hierarchy is
 * never searched again.
 */
public final class HomeHelpPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView autoRepairAdviceButton;

  @NonNull
  public final TextView findMeARepairShopButton;

  @NonNull
  public final TextView realTimeLegalAssistanceButton;

  @NonNull
  public final TextView roadSideAssistanceButton;

  @NonNull
  public final View view2;

  private HomeHelpPopupLayoutBinding(@NonNull CardView rootView,
      @NonNull TextView autoRepairAdviceButton, @NonNull TextView findMeARepairShopButton,
      @NonNull TextView realTimeLegalAssistanceButton, @NonNull TextView roadSideAssistanceButton,
      @NonNull View view2) {
    this.rootView = rootView;
    this.autoRepairAdviceButton = autoRepairAdviceButton;
    this.findMeARepairShopButton = findMeARepairShopButton;
    this.realTimeLegalAssistanceButton = realTimeLegalAssistanceButton;
    this.roadSideAssistanceButton = roadSideAssistanceButton;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeHelpPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHelpPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_help_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHelpPopupLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Each step sets id before its lookup so that a break carries the id of the view that was
      // not found.
      id = R.id.auto_repair_advice_button;
      TextView autoRepairAdviceButton = ViewBindings.findChildViewById(rootView, id);
      if (autoRepairAdviceButton == null) {
        break missingId;
      }

      id = R.id.find_me_a_repair_shop_button;
      TextView findMeARepairShopButton = ViewBindings.findChildViewById(rootView, id);
      if (findMeARepairShopButton == null) {
        break missingId;
      }

      id = R.id.real_time_legal_assistance_button;
      TextView realTimeLegalAssistanceButton = ViewBindings.findChildViewById(rootView, id);
      if (realTimeLegalAssistanceButton == null) {
        break missingId;
      }

      id = R.id.road_side_assistance_button;
      TextView roadSideAssistanceButton = ViewBindings.findChildViewById(rootView, id);
      if (roadSideAssistanceButton == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; any other root type throws
      // ClassCastException here, even though every child was found.
      return new HomeHelpPopupLayoutBinding((CardView) rootView, autoRepairAdviceButton,
          findMeARepairShopButton, realTimeLegalAssistanceButton, roadSideAssistanceButton, view2);
    }
    // If both find_me_a_repair_shop_button and view2 were absent, the message names only
    // find_me_a_repair_shop_button, because the checks stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
