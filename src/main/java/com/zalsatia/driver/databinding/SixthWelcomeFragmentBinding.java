/*
 * Binds R.layout.sixth_welcome_fragment to three typed fields: a button, one text view and the
 * root ConstraintLayout. Callers get an instance either by inflating the layout or by binding a
 * view that already exists. The two-argument and one-argument forms supply
 * DataBindingUtil.getDefaultComponent() and defer to the deprecated overloads, which pass the
 * layout id to ViewDataBinding to produce the concrete binding.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;

public abstract class SixthWelcomeFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Button gotItButton;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final ConstraintLayout welcomeConstraint;
    /**
     * A concrete subclass supplies the three views in declaration order. They are stored as given,
     * and _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected SixthWelcomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button gotItButton, TextView textView17, ConstraintLayout welcomeConstraint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gotItButton = gotItButton;
        this.textView17 = textView17;
        this.welcomeConstraint = welcomeConstraint;
    }
    @NonNull
    public static SixthWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SixthWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root gives the new tree its layout parameters; the tree is added under root only when
        // attachToRoot is true.
        return ViewDataBinding.<SixthWelcomeFragmentBinding>inflateInternal(inflater, R.layout.sixth_welcome_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static SixthWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SixthWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null and false returns a detached tree whose root view has no parent layout
        // parameters.
        return ViewDataBinding.<SixthWelcomeFragmentBinding>inflateInternal(inflater, R.layout.sixth_welcome_fragment, null, false, component);
    }
    public static SixthWelcomeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SixthWelcomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets ViewDataBinding match view to this binding type; a view from any
        // other layout would fail the cast.
        return (SixthWelcomeFragmentBinding)bind(component, view, R.layout.sixth_welcome_fragment);
    }
}
