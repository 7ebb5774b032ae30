/*
 * Typed handle on the eight views of the fourth single welcome layout, plus static factories that
 * inflate the layout or bind to an existing inflation of it. Overloads without a component take
 * DataBindingUtil's default one and forward to the deprecated overloads. Those deprecated
 * overloads pass R.layout.fourth_single_welcome_fragment to ViewDataBinding. Every field is final
 * and set once through the protected constructor by the subclass matching the inflated layout.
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

public abstract class FourthSingleWelcomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button gotItButton;

  @NonNull
  public final SwitchCompat recordAudioAlwaysToggle;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final ConstraintLayout welcomeConstraint;

  /**
   * Fields are ordered by name as text, so textView10 and textView11 come before textView7,
   * textView8 and textView9; callers must pass views in that sequence.
   */
  protected FourthSingleWelcomeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button gotItButton, SwitchCompat recordAudioAlwaysToggle,
      TextView textView10, TextView textView11, TextView textView7, TextView textView8,
      TextView textView9, ConstraintLayout welcomeConstraint) {
    // The base class is set up with the component, root and observed-field count before any view
    // field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.gotItButton = gotItButton;
    this.recordAudioAlwaysToggle = recordAudioAlwaysToggle;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.welcomeConstraint = welcomeConstraint;
  }

  @NonNull
  public static FourthSingleWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot chooses between adding the new tree to root and only borrowing root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FourthSingleWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fourth_single_welcome_fragment and returns the binding, typed by
    // its generic argument so no cast is written.
    return ViewDataBinding.<FourthSingleWelcomeFragmentBinding>inflateInternal(inflater, R.layout.fourth_single_welcome_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FourthSingleWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the overload below, which inflates with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FourthSingleWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view's layout_ attributes stay unresolved until it is placed in a
    // container.
    return ViewDataBinding.<FourthSingleWelcomeFragmentBinding>inflateInternal(inflater, R.layout.fourth_single_welcome_fragment, null, false, component);
  }

  public static FourthSingleWelcomeFragmentBinding bind(@NonNull View view) {
    // Binds to a view already inflated from fourth_single_welcome_fragment rather than inflating
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FourthSingleWelcomeFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base ViewDataBinding result; the view should be the root of a
    // fourth_single_welcome_fragment tree.
    return (FourthSingleWelcomeFragmentBinding)bind(component, view, R.layout.fourth_single_welcome_fragment);
  }
}
