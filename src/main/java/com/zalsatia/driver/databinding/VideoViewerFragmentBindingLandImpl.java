/*
 * Binds the landscape variant of the video viewer layout. A static table maps view ids to slots in
 * a bindings array. The public constructor has mapBindings fill that array from the inflated root,
 * and the private constructor hands each slot to the superclass fields. A single dirty-flag word
 * tracks whether a rebind is pending: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reads it, and executeBindings clears it. No variables or observable fields
 * are bound here.
 */
package com.zalsatia.driver.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.mapbox.mapboxsdk.maps.MapView;
import com.zalsatia.driver.R;

public class VideoViewerFragmentBindingLandImpl extends VideoViewerFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its index in the array filled by mapBindings; index 0 is
        // not listed here and holds the ConstraintLayout passed last to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.videoViewToolbar, 1);
        sViewsWithIds.put(R.id.driveDateTimeTextView, 2);
        sViewsWithIds.put(R.id.frameLayout2, 3);
        sViewsWithIds.put(R.id.videoView, 4);
        sViewsWithIds.put(R.id.centerVerticalGuideline, 5);
        sViewsWithIds.put(R.id.seventyFivePercentHorizontalGuideline, 6);
        sViewsWithIds.put(R.id.mapView, 7);
        sViewsWithIds.put(R.id.selectDriveTextView, 8);
        sViewsWithIds.put(R.id.driverNameTextView, 9);
        sViewsWithIds.put(R.id.driverIdTextView, 10);
        sViewsWithIds.put(R.id.driverId, 11);
    }

    public VideoViewerFragmentBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 12 slots, one more than the highest index in sViewsWithIds, so indices 0
        // through 11 are all valid.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VideoViewerFragmentBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views that exist only in the portrait layout are passed as null
        super(bindingComponent, root, 0
            , (Guideline) bindings[5]
            , (TextView) bindings[8]
            , null
            , null
            , null
            , (FrameLayout) bindings[3]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (MapView) bindings[7]
            , (Guideline) bindings[6]
            , (Button) bindings[2]
            , (TextView) bindings[9]
            , (View) bindings[1]
            , (VideoView) bindings[4]
            , (ConstraintLayout) bindings[0]
            );
        // Clears the tag on the constraint layout, then setRootTag records this binding on root so
        // it can be looked up from the view.
        this.videoViewerConstraint.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag word is read and written only under this object's lock, so threads calling
        // invalidateAll and executeBindings see a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and value, without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to zero under the lock; with no expressions to evaluate, this reset is
        // what makes hasPendingBindings report false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all 64 bits set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
