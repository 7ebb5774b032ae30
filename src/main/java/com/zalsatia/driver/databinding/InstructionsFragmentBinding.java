/*
 * Declares the typed view holder for the instructions fragment: a button and the root
 * ConstraintLayout, assigned once in the constructor and exposed as final fields. Every inflate
 * and bind overload targets the instructions_fragment layout. The non-deprecated overloads fetch
 * DataBindingUtil's default component and delegate to the deprecated ones, which call into
 * ViewDataBinding. No bindable variables are declared here.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;

public abstract class InstructionsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout instructionsConstraint;

    protected InstructionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button button
        , androidx.constraintlayout.widget.ConstraintLayout instructionsConstraint
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.instructionsConstraint = instructionsConstraint;
    }

    @NonNull
    public static InstructionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InstructionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<InstructionsFragmentBinding>inflateInternal(inflater, R.layout.instructions_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static InstructionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InstructionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the view is inflated detached and has no parent layout
        // parameters.
        return ViewDataBinding.<InstructionsFragmentBinding>inflateInternal(inflater, R.layout.instructions_fragment, null, false, component);
    }
    @NonNull
    public static InstructionsFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static InstructionsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from instructions_fragment.
        return (InstructionsFragmentBinding)bind(component, view, R.layout.instructions_fragment);
    }
}
