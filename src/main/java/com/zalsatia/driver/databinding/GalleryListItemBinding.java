/*
 * Declares the typed view holder for one gallery list row. It keeps three row views as final
 * fields, plus the bindable drive and click listener that a concrete subclass stores and applies.
 * The static inflate and bind overloads all resolve to the gallery_list_item layout. The overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads, which
 * do the work through ViewDataBinding.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;
import com.zalsatia.driver.views.DriveClickListener;
import com.zalsatia.madas.data.definition.Drive;

public abstract class GalleryListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView dateAndTime;
    @NonNull
    public final android.widget.TextView elapsedTime;
    @NonNull
    public final android.widget.ImageView thumbnail;

    /**
     * Protected so the subclass setters can assign it; the getter returns whatever was last set,
     * which may be null.
     */
    @Bindable
    protected DriveClickListener mDriveClickListener;
    @Bindable
    protected Drive mDriveList;

    /**
     * Receives views already located and cast by the subclass; the field count is passed on
     * unchanged to the base class.
     */
    protected GalleryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView dateAndTime
        , android.widget.TextView elapsedTime
        , android.widget.ImageView thumbnail
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateAndTime = dateAndTime;
        this.elapsedTime = elapsedTime;
        this.thumbnail = thumbnail;
    }
    public abstract void setDriveClickListener(@Nullable DriveClickListener DriveClickListener);
    @Nullable
    public DriveClickListener getDriveClickListener() {
        return mDriveClickListener;
    }
    public abstract void setDriveList(@Nullable Drive DriveList);
    @Nullable
    public Drive getDriveList() {
        return mDriveList;
    }

    @NonNull
    public static GalleryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GalleryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GalleryListItemBinding>inflateInternal(inflater, R.layout.gallery_list_item, root, attachToRoot, component);
    }
    @NonNull
    public static GalleryListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GalleryListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<GalleryListItemBinding>inflateInternal(inflater, R.layout.gallery_list_item, null, false, component);
    }
    @NonNull
    public static GalleryListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GalleryListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (GalleryListItemBinding)bind(component, view, R.layout.gallery_list_item);
    }
}
