package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalsatia.driver.R;

/**
 * Typed view references for activity_main. activityMainRoot is the root itself, not a looked-up
 * child. The nav host is found by MainActivity through the fragment manager.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMainRoot;

  @NonNull
  public final BottomNavigationView bottomNavBar;

  @NonNull
  public final Toolbar driverToolbar;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMainRoot, @NonNull BottomNavigationView bottomNavBar,
      @NonNull Toolbar driverToolbar) {
    this.rootView = rootView;
    this.activityMainRoot = activityMainRoot;
    this.bottomNavBar = bottomNavBar;
    this.driverToolbar = driverToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // The root is taken by cast rather than looked up. It throws ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout activityMainRoot = (ConstraintLayout) rootView;

      id = R.id.bottom_nav_bar;
      BottomNavigationView bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.driver_toolbar;
      Toolbar driverToolbar = ViewBindings.findChildViewById(rootView, id);
      if (driverToolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, activityMainRoot, bottomNavBar,
          driverToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
