/*
 * Exposes typed references to the views of R.layout.second_welcome_fragment: a button, an image,
 * two text views and the root ConstraintLayout. It also offers static ways to obtain such a
 * binding. The inflate overloads build the view tree from that layout, and the bind overloads wrap
 * a view that already exists. Each short overload forwards to its deprecated sibling with
 * DataBindingUtil.getDefaultComponent(), and that sibling delegates to ViewDataBinding, which
 * resolves the layout id to a concrete binding.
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

/**
 * Abstract; the view fields are final and set exactly once, by the constructor a concrete subclass
 * calls.
 */
public abstract class SecondWelcomeFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Button gotItButton;
    @NonNull
    public final ImageView secondWelcomeFragmentImage;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final ConstraintLayout welcomeConstraint;
    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass
     * tracks. The views are stored exactly as passed, with no null check.
     */
    protected SecondWelcomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button gotItButton, ImageView secondWelcomeFragmentImage, TextView textView3,
        TextView textView4, ConstraintLayout welcomeConstraint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gotItButton = gotItButton;
        this.secondWelcomeFragmentImage = secondWelcomeFragmentImage;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.welcomeConstraint = welcomeConstraint;
    }
    @NonNull
    public static SecondWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SecondWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters for the new tree and, only when attachToRoot is true,
        // becomes its parent.
        return ViewDataBinding.<SecondWelcomeFragmentBinding>inflateInternal(inflater, R.layout.second_welcome_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static SecondWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SecondWelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the new tree detached and without parent layout
        // parameters.
        return ViewDataBinding.<SecondWelcomeFragmentBinding>inflateInternal(inflater, R.layout.second_welcome_fragment, null, false, component);
    }
    public static SecondWelcomeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SecondWelcomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view came from second_welcome_fragment; the layout id is what
        // lets ViewDataBinding pick the binding type for view.
        return (SecondWelcomeFragmentBinding)bind(component, view, R.layout.second_welcome_fragment);
    }
}
