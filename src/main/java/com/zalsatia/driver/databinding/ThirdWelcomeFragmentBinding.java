/*
 * Provides typed fields for R.layout.third_welcome_fragment: a button, two text views, an image
 * and the root ConstraintLayout. Static inflate methods build the tree from that layout, and bind
 * methods wrap a view already inflated from it. Every form without a component parameter supplies
 * DataBindingUtil.getDefaultComponent() and calls the deprecated form, which hands the layout id
 * to ViewDataBinding.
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

public abstract class ThirdWelcomeFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Button gotItButton;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final ImageView thirdWelcomeFragmentImage;
    @NonNull
    public final ConstraintLayout welcomeConstraint;
    /**
     * The views are stored in the order passed, with no null check, and the field count goes to
     * ViewDataBinding unchanged.
     */
    protected ThirdWelcomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button gotItButton, TextView textView5, TextView textView6, ImageView thirdWelcomeFragmentImage,
        ConstraintLayout welcomeConstraint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gotItButton = gotItButton;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.thirdWelcomeFragmentImage = thirdWelcomeFragmentImage;
        this.welcomeConstraint = welcomeConstraint;
    }
    @NonNull
    public static ThirdWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ThirdWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root provides layout parameters; the tree is added to root only if attachToRoot is true.
        return ViewDataBinding.<ThirdWelcomeFragmentBinding>inflateInternal(inflater, R.layout.third_welcome_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static ThirdWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ThirdWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the returned tree is detached and has no parent layout
        // parameters.
        return ViewDataBinding.<ThirdWelcomeFragmentBinding>inflateInternal(inflater, R.layout.third_welcome_fragment, null, false, component);
    }
    public static ThirdWelcomeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ThirdWelcomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets ViewDataBinding choose this binding type, so view must come from
        // third_welcome_fragment or the cast fails.
        return (ThirdWelcomeFragmentBinding)bind(component, view, R.layout.third_welcome_fragment);
    }
}
