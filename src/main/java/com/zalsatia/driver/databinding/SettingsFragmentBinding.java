/*
 * Gives typed access to the button and root ConstraintLayout of R.layout.settings_fragment. The
 * static inflate overloads create the tree from that layout, and the bind overloads attach to an
 * existing view. The overloads without a component fill in DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated forms, which call into ViewDataBinding with the settings_fragment
 * layout id.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;

public abstract class SettingsFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Button button;
    @NonNull
    public final ConstraintLayout settingsConstraint;
    protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button button, ConstraintLayout settingsConstraint) {
        // The local field count is handed to ViewDataBinding unchanged; both views are stored as
        // given.
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.settingsConstraint = settingsConstraint;
    }
    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added under root; otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.settings_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without any parent, so the caller must attach the returned root view itself.
        return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.settings_fragment, null, false, component);
    }
    public static SettingsFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SettingsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only for a view inflated from settings_fragment.
        return (SettingsFragmentBinding)bind(component, view, R.layout.settings_fragment);
    }
}
