/*
 * Typed handle on the eight views of the fourth dual welcome layout, two of them SwitchCompat
 * toggles. It also offers static factories that inflate this layout or bind to an existing
 * inflation of it. The non-deprecated overloads supply DataBindingUtil's default component and
 * delegate to the deprecated ones, which pass R.layout.fourth_dual_welcome_fragment to
 * ViewDataBinding. Each final field is set once through the protected constructor, for example by
 * FourthDualWelcomeFragmentBindingImpl after it maps the views.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;

public abstract class FourthDualWelcomeFragmentBinding extends ViewDataBinding {
  /**
   * Both toggles are androidx SwitchCompat views, so code reading them uses that widget's checked
   * state rather than a framework Switch.
   */
  @NonNull
  public final SwitchCompat cameraToggle;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final SwitchCompat recordAudioAlwaysToggle;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final ConstraintLayout welcomeConstraint;

  /**
   * Parameters follow alphabetical field order, cameraToggle first and welcomeConstraint last; the
   * subclass maps its slots into this order.
   */
  protected FourthDualWelcomeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat cameraToggle, Button gotItButton,
      SwitchCompat recordAudioAlwaysToggle, TextView textView12, TextView textView13,
      TextView textView14, TextView textView15, ConstraintLayout welcomeConstraint) {
    // The base class takes the component, root and observed-field count before the view fields are
    // filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraToggle = cameraToggle;
    this.gotItButton = gotItButton;
    this.recordAudioAlwaysToggle = recordAudioAlwaysToggle;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.welcomeConstraint = welcomeConstraint;
  }

  @NonNull
  public static FourthDualWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root; false only takes layout parameters from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FourthDualWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument on inflateInternal types the result as this binding, so no cast is
    // needed.
    return ViewDataBinding.<FourthDualWelcomeFragmentBinding>inflateInternal(inflater, R.layout.fourth_dual_welcome_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FourthDualWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FourthDualWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root's layout_ attributes stay unresolved until the caller adds the view to a container.
    return ViewDataBinding.<FourthDualWelcomeFragmentBinding>inflateInternal(inflater, R.layout.fourth_dual_welcome_fragment, null, false, component);
  }

  public static FourthDualWelcomeFragmentBinding bind(@NonNull View view) {
    // Binds to a view previously inflated from fourth_dual_welcome_fragment instead of creating a
    // new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FourthDualWelcomeFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the base ViewDataBinding result by cast; the view should be the root of a
    // fourth_dual_welcome_fragment tree.
    return (FourthDualWelcomeFragmentBinding)bind(component, view, R.layout.fourth_dual_welcome_fragment);
  }
}
