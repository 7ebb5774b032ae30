/*
 * Declares the typed view holder for the navigation fragment layout, holding eleven views. These
 * are the root ConstraintLayout, two AutoFitTextureView preview surfaces, an OverlayView, a
 * NavigationView, a floating home button, three buttons, a chronometer and a progress bar. The
 * constructor only assigns the views it is given, so a subclass must locate and cast them in the
 * order of its parameters. The static inflate and bind overloads all resolve to the
 * navigation_fragment layout, with the shorter forms supplying DataBindingUtil's default
 * component.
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

public abstract class NavigationFragmentBinding extends ViewDataBinding {
    /**
     * Each field is final, set once in the constructor and never reassigned, so callers may keep
     * these references for the binding's lifetime.
     */
    @NonNull
    public final android.widget.Button flipCameraButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout navigationFragment;
    /**
     * The two preview surfaces share a type, so swapping their constructor arguments would still
     * compile and would quietly exchange them.
     */
    @NonNull
    public final com.zalsatia.driver.screens.dashcam.AutoFitTextureView navigationFrontPreviewSurface;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton navigationHomeButton;
    @NonNull
    public final com.zalsatia.driver.screens.dashcam.AutoFitTextureView navigationPreviewSurface;
    @NonNull
    public final com.zalsatia.driver.views.OverlayView navigationTrackingOverlay;
    @NonNull
    public final com.mapbox.services.android.navigation.ui.v5.NavigationView navigationView;
    @NonNull
    public final android.widget.Button recordButton;
    @NonNull
    public final android.widget.Button spotifyButton;
    @NonNull
    public final android.widget.Chronometer timerChronometer;
    @NonNull
    public final android.widget.ProgressBar timerProgressBar;

    /**
     * Arguments are positional, and several share a type (three Buttons, two AutoFitTextureViews),
     * so the caller's order alone decides which view ends up in which field.
     */
    protected NavigationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button flipCameraButton
        , androidx.constraintlayout.widget.ConstraintLayout navigationFragment
        , com.zalsatia.driver.screens.dashcam.AutoFitTextureView navigationFrontPreviewSurface
        , com.google.android.material.floatingactionbutton.FloatingActionButton navigationHomeButton
        , com.zalsatia.driver.screens.dashcam.AutoFitTextureView navigationPreviewSurface
        , com.zalsatia.driver.views.OverlayView navigationTrackingOverlay
        , com.mapbox.services.android.navigation.ui.v5.NavigationView navigationView
        , android.widget.Button recordButton
        , android.widget.Button spotifyButton
        , android.widget.Chronometer timerChronometer
        , android.widget.ProgressBar timerProgressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flipCameraButton = flipCameraButton;
        this.navigationFragment = navigationFragment;
        this.navigationFrontPreviewSurface = navigationFrontPreviewSurface;
        this.navigationHomeButton = navigationHomeButton;
        this.navigationPreviewSurface = navigationPreviewSurface;
        this.navigationTrackingOverlay = navigationTrackingOverlay;
        this.navigationView = navigationView;
        this.recordButton = recordButton;
        this.spotifyButton = spotifyButton;
        this.timerChronometer = timerChronometer;
        this.timerProgressBar = timerProgressBar;
    }

    @NonNull
    public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<NavigationFragmentBinding>inflateInternal(inflater, R.layout.navigation_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavigationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<NavigationFragmentBinding>inflateInternal(inflater, R.layout.navigation_fragment, null, false, component);
    }
    @NonNull
    public static NavigationFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static NavigationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (NavigationFragmentBinding)bind(component, view, R.layout.navigation_fragment);
    }
}
