/*
 * Holds typed references to the views of R.layout.survey_fragment: seven buttons, two text views
 * and the root ConstraintLayout. The static methods obtain a binding either by inflating that
 * layout or by wrapping an existing view. Overloads without a component add
 * DataBindingUtil.getDefaultComponent() and forward to their deprecated counterparts, which call
 * ViewDataBinding with the survey_fragment layout id.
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

/**
 * Fields are public and final, so click handlers are attached directly on them after inflation.
 */
public abstract class SurveyFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Button delivery;
    @NonNull
    public final Button lyft;
    @NonNull
    public final Button other;
    @NonNull
    public final Button personal;
    @NonNull
    public final Button surveySubmit;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final Button trucking;
    @NonNull
    public final Button uber;
    @NonNull
    public final ConstraintLayout welcomeConstraint;
    /**
     * Parameters arrive in alphabetical field order. Adding a view to the layout changes this
     * signature and every subclass call that passes views positionally.
     */
    protected SurveyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button delivery, Button lyft, Button other, Button personal, Button surveySubmit,
        TextView textView, TextView textView2, Button trucking, Button uber,
        ConstraintLayout welcomeConstraint) {
        // _localFieldCount is forwarded unchanged; the assignments after it store each view
        // without a null check.
        super(_bindingComponent, _root, _localFieldCount);
        this.delivery = delivery;
        this.lyft = lyft;
        this.other = other;
        this.personal = personal;
        this.surveySubmit = surveySubmit;
        this.textView = textView;
        this.textView2 = textView2;
        this.trucking = trucking;
        this.uber = uber;
        this.welcomeConstraint = welcomeConstraint;
    }
    @NonNull
    public static SurveyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SurveyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root is consulted only for layout parameters and the tree
        // stays detached.
        return ViewDataBinding.<SurveyFragmentBinding>inflateInternal(inflater, R.layout.survey_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static SurveyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SurveyFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the caller attaches the returned root view itself.
        return ViewDataBinding.<SurveyFragmentBinding>inflateInternal(inflater, R.layout.survey_fragment, null, false, component);
    }
    public static SurveyFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SurveyFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Succeeds only for a view inflated from survey_fragment; otherwise the cast fails.
        return (SurveyFragmentBinding)bind(component, view, R.layout.survey_fragment);
    }
}
