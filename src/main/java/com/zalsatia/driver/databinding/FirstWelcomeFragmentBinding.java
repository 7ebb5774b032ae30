/*
 * Typed handle on the five views of the first welcome layout, plus static factories that inflate
 * the layout or wrap an existing inflation of it. Each overload without a component fetches
 * DataBindingUtil's default component and calls the deprecated overload taking one. That
 * deprecated overload gives R.layout.first_welcome_fragment to ViewDataBinding. The final fields
 * are set once by the protected constructor, which a concrete subclass calls with the views it
 * found.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;

public abstract class FirstWelcomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstWelcomeFragmentImage;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final TextView recordInstructionsTextView;

  @NonNull
  public final TextView recordTripTextView;

  @NonNull
  public final ConstraintLayout welcomeConstraint;

  /**
   * Views arrive in alphabetical field order, from firstWelcomeFragmentImage to welcomeConstraint,
   * whatever order the subclass discovered them in.
   */
  protected FirstWelcomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstWelcomeFragmentImage, Button gotItButton, TextView recordInstructionsTextView,
      TextView recordTripTextView, ConstraintLayout welcomeConstraint) {
    // The base class must be initialized with the component, root and field count before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstWelcomeFragmentImage = firstWelcomeFragmentImage;
    this.gotItButton = gotItButton;
    this.recordInstructionsTextView = recordInstructionsTextView;
    this.recordTripTextView = recordTripTextView;
    this.welcomeConstraint = welcomeConstraint;
  }

  @NonNull
  public static FirstWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing true attaches the new tree to root; passing false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FirstWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates first_welcome_fragment and returns the matching binding already
    // typed through its generic argument.
    return ViewDataBinding.<FirstWelcomeFragmentBinding>inflateInternal(inflater, R.layout.first_welcome_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FirstWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends up inflating with a null parent and attachToRoot false, by way of the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FirstWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root view's layout_ attributes are not applied until it is added to a
    // container.
    return ViewDataBinding.<FirstWelcomeFragmentBinding>inflateInternal(inflater, R.layout.first_welcome_fragment, null, false, component);
  }

  public static FirstWelcomeFragmentBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from first_welcome_fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FirstWelcomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base ViewDataBinding result; the view should be the root of a
    // first_welcome_fragment tree.
    return (FirstWelcomeFragmentBinding)bind(component, view, R.layout.first_welcome_fragment);
  }
}
