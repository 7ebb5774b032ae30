/*
 * Drives one gallery row. setDriveList and setDriveClickListener store their value, set a dirty
 * bit and ask for a rebind. executeBindings later consumes the bits to push the drive into the
 * date, elapsed-time and thumbnail views, and on a full invalidation it attaches a click handler
 * to the row root. The handler mCallback1 routes clicks into _internalCallbackOnClick, which reads
 * the current drive and listener at click time rather than at bind time. Bit 0x1 tracks the drive,
 * 0x2 the listener, and 0x4 the full invalidation set by invalidateAll.
 */
package com.zalsatia.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GalleryListItemBindingImpl extends GalleryListItemBinding implements com.zalsatia.driver.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings fills the four slots from tags in the layout itself.
        sViewsWithIds = null;
    }
    /**
     * Starts as all ones so the binding counts as pending before the constructor's invalidateAll
     * narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public GalleryListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GalleryListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the thumbnail, and slots 2 and 3 are the two text views; this order must match
        // the superclass constructor parameters.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.dateAndTime.setTag(null);
        this.elapsedTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        setRootTag(root);
        // The id 1 comes back as sourceId in _internalCallbackOnClick; the listener is built once,
        // so every rebind attaches the same object.
        mCallback1 = new com.zalsatia.driver.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, yet it passes both tests in executeBindings: 0x4 & 0x5 is
                // nonzero, so the views get the drive, and the 0x4 test attaches the click
                // handler.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 1 match the property ids that these setters pass to notifyPropertyChanged.
        if (2 == variableId) {
            setDriveList((com.zalsatia.madas.data.definition.Drive) variable);
        }
        else if (1 == variableId) {
            setDriveClickListener((com.zalsatia.driver.views.DriveClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDriveList(@Nullable com.zalsatia.madas.data.definition.Drive DriveList) {
        this.mDriveList = DriveList;
        synchronized(this) {
            // OR-ing keeps bits from other setters that have not been bound yet.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 2 hear of the change before the rebind runs; the views themselves
        // change only in executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setDriveClickListener(@Nullable com.zalsatia.driver.views.DriveClickListener DriveClickListener) {
        this.mDriveClickListener = DriveClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a setter racing with this pass sets a fresh
            // bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zalsatia.madas.data.definition.Drive driveList = mDriveList;
        com.zalsatia.driver.views.DriveClickListener driveClickListener = mDriveClickListener;

        // Mask 0x5 is the drive bit plus the full-invalidation bit; a listener-only change (0x2)
        // updates no view, since the listener is read at click time.
        if ((dirtyFlags & 0x5L) != 0) {
                com.zalsatia.driver.screens.gallery.GalleryBindingUtilsKt.setDateAndTime(this.dateAndTime, driveList);
                com.zalsatia.driver.screens.gallery.GalleryBindingUtilsKt.setElapsedTime(this.elapsedTime, driveList);
                com.zalsatia.driver.screens.gallery.GalleryBindingUtilsKt.setImageView(this.thumbnail, driveList);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full invalidation; later setDriveClickListener calls need no
            // reattach, because mCallback1 looks the listener up on each click.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.zalsatia.madas.data.definition.Drive driveList = mDriveList;
        com.zalsatia.driver.views.DriveClickListener driveClickListener = mDriveClickListener;
        boolean driveClickListenerJavaLangObjectNull = false;

        // A click with no listener set does nothing; a null drive is still passed to a listener
        // that is set.
        driveClickListenerJavaLangObjectNull = (driveClickListener) != (null);
        if (driveClickListenerJavaLangObjectNull) {
            driveClickListener.onClick(driveList);
        }
    }
    /* flag mapping
        flag 0 (0x1L): DriveList
        flag 1 (0x2L): DriveClickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
