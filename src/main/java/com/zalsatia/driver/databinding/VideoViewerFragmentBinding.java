/*
 * Declares typed fields for R.layout.video_viewer_fragment. The fields cover guidelines, frame
 * layouts, statistic text views, a MapView, a share button, a VideoView, a toolbar view and the
 * root ConstraintLayout. Obtaining an instance follows two routes: inflate creates the tree from
 * the layout, and bind wraps an existing view. Each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to its deprecated sibling. That sibling asks
 * ViewDataBinding to build the concrete binding, such as VideoViewerFragmentBindingImpl below,
 * which fills the fields.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mapbox.mapboxsdk.maps.MapView;
import com.zalsatia.driver.R;

public abstract class VideoViewerFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Guideline centerVerticalGuideline;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final Guideline eightyPercentHorizontalGuideline;
    @NonNull
    public final Guideline fortyPercentHorizontalGuideline;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final FrameLayout frameLayout2;
    @NonNull
    public final TextView hardAccelerationText;
    @NonNull
    public final TextView hardBrakingText;
    /**
     * As a MapView, this field needs the hosting code to forward its lifecycle calls; the binding
     * itself does not do so.
     */
    @NonNull
    public final MapView mapView;
    @NonNull
    public final Guideline seventyFivePercentHorizontalGuideline;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final TextView speedText;
    /**
     * Typed only as View, so callers cast it before using anything specific to its real class.
     */
    @NonNull
    public final View videoViewToolbar;
    @NonNull
    public final VideoView videoViewer;
    @NonNull
    public final ConstraintLayout videoViewerConstraint;
    /**
     * The fifteen view parameters are positional and in alphabetical field order. Mixing up two
     * views of the same type compiles without error and only shows at runtime.
     */
    protected VideoViewerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline centerVerticalGuideline, TextView distanceText,
        Guideline eightyPercentHorizontalGuideline, Guideline fortyPercentHorizontalGuideline,
        FrameLayout frameLayout, FrameLayout frameLayout2, TextView hardAccelerationText,
        TextView hardBrakingText, MapView mapView, Guideline seventyFivePercentHorizontalGuideline,
        Button shareButton, TextView speedText, View videoViewToolbar, VideoView videoViewer,
        ConstraintLayout videoViewerConstraint) {
        // _localFieldCount goes to ViewDataBinding unchanged, and each following assignment stores
        // its view as passed, null included.
        super(_bindingComponent, _root, _localFieldCount);
        this.centerVerticalGuideline = centerVerticalGuideline;
        this.distanceText = distanceText;
        this.eightyPercentHorizontalGuideline = eightyPercentHorizontalGuideline;
        this.fortyPercentHorizontalGuideline = fortyPercentHorizontalGuideline;
        this.frameLayout = frameLayout;
        this.frameLayout2 = frameLayout2;
        this.hardAccelerationText = hardAccelerationText;
        this.hardBrakingText = hardBrakingText;
        this.mapView = mapView;
        this.seventyFivePercentHorizontalGuideline = seventyFivePercentHorizontalGuideline;
        this.shareButton = shareButton;
        this.speedText = speedText;
        this.videoViewToolbar = videoViewToolbar;
        this.videoViewer = videoViewer;
        this.videoViewerConstraint = videoViewerConstraint;
    }
    @NonNull
    public static VideoViewerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VideoViewerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters; the inflated tree is added under it only when
        // attachToRoot is true.
        return ViewDataBinding.<VideoViewerFragmentBinding>inflateInternal(inflater, R.layout.video_viewer_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static VideoViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VideoViewerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the returned root view.
        return ViewDataBinding.<VideoViewerFragmentBinding>inflateInternal(inflater, R.layout.video_viewer_fragment, null, false, component);
    }
    public static VideoViewerFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static VideoViewerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id routes view to the matching binding; a view from another layout fails this
        // cast.
        return (VideoViewerFragmentBinding)bind(component, view, R.layout.video_viewer_fragment);
    }
}
