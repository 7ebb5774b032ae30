/*
 * Typed handle on the seven views of the fifth welcome layout, plus static factories that inflate
 * that layout or bind to an existing inflation of it. The non-deprecated overloads add
 * DataBindingUtil's default component and forward to the deprecated ones. Those deprecated
 * overloads pass R.layout.fifth_welcome_fragment to ViewDataBinding. Each field is final and set
 * once through the protected constructor by the subclass matching the inflated layout.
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

public abstract class FifthWelcomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView betaFeatures;

  @NonNull
  public final TextView betaTitle;

  @NonNull
  public final ImageView fourthWelcomeFragmentImage;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final TextView pointsRationale;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final ConstraintLayout welcomeConstraint;

  /**
   * Parameters are in alphabetical field order, betaFeatures first and welcomeConstraint last, so
   * a subclass must reorder its found views to this sequence.
   */
  protected FifthWelcomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView betaFeatures, TextView betaTitle, ImageView fourthWelcomeFragmentImage,
      Button gotItButton, TextView pointsRationale, TextView textView16,
      ConstraintLayout welcomeConstraint) {
    // The count given to the base class is how many observable fields it tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.betaFeatures = betaFeatures;
    this.betaTitle = betaTitle;
    this.fourthWelcomeFragmentImage = fourthWelcomeFragmentImage;
    this.gotItButton = gotItButton;
    this.pointsRationale = pointsRationale;
    this.textView16 = textView16;
    this.welcomeConstraint = welcomeConstraint;
  }

  @NonNull
  public static FifthWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new tree joins root or only borrows its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FifthWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is already typed by the generic argument to inflateInternal, so it needs no cast.
    return ViewDataBinding.<FifthWelcomeFragmentBinding>inflateInternal(inflater, R.layout.fifth_welcome_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FifthWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument deprecated overload, which inflates with a null parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FifthWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes stay unresolved until the caller places the
    // view in a container.
    return ViewDataBinding.<FifthWelcomeFragmentBinding>inflateInternal(inflater, R.layout.fifth_welcome_fragment, null, false, component);
  }

  /**
   * Binds to a view already inflated from fifth_welcome_fragment instead of inflating anew.
   */
  public static FifthWelcomeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FifthWelcomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind yields a ViewDataBinding, so the cast narrows it; the view should be the root
    // of a fifth_welcome_fragment tree.
    return (FifthWelcomeFragmentBinding)bind(component, view, R.layout.fifth_welcome_fragment);
  }
}
