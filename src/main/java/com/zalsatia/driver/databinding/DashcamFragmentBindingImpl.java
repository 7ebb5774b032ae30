/*
 * Concrete dashcam binding that scans the inflated tree once, puts each view into a numbered slot
 * and passes the slots to the parent constructor as typed fields. The static table maps view ids
 * to slots 1 to 11, and the constructor reads slot 0 as the root ConstraintLayout; the array size
 * of 12 covers slots 0 to 11. The class holds no binding variables, so its dirty flag only records
 * whether a rebind is queued, and running the rebind changes no view.
 */
package com.zalsatia.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;

public class DashcamFragmentBindingImpl extends DashcamFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match the index the private constructor reads; a mismatch
        // makes a cast there fail or gives a field the wrong view.
        sViewsWithIds.put(R.id.dashcam_preview_surface, 1);
        sViewsWithIds.put(R.id.front_preview_surface, 2);
        sViewsWithIds.put(R.id.tracking_overlay, 3);
        sViewsWithIds.put(R.id.timerProgressBar, 4);
        sViewsWithIds.put(R.id.timerChronometer, 5);
        sViewsWithIds.put(R.id.spotifyButton, 6);
        sViewsWithIds.put(R.id.directionsButton, 7);
        // The view this key finds fills slot 8, which the constructor casts to Button and hands
        // over as recordButton.
        sViewsWithIds.put(R.id.recordButton, 8);
        sViewsWithIds.put(R.id.flipCameraButton, 9);
        sViewsWithIds.put(R.id.longClickButton, 10);
        sViewsWithIds.put(R.id.dashcamHomeButton, 11);
    }

    public DashcamFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run inside the this(...) call, because Java allows no statement
        // before it; its array is the only path by which the views reach the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DashcamFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments keep the parent's alphabetical order, so the indexes jump: 11 for the home
        // button, then 1 and 2 for the two preview surfaces, 8 for recordButton.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[11]
            , (com.zalsatia.driver.screens.dashcam.AutoFitTextureView) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[9]
            , (com.zalsatia.driver.screens.dashcam.AutoFitTextureView) bindings[2]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.widget.Chronometer) bindings[5]
            , (android.widget.ProgressBar) bindings[4]
            , (com.zalsatia.driver.views.OverlayView) bindings[3]
            );
        // Clears the plain tag on the root; setRootTag then stores this binding on the root view
        // so it can be looked up from that view.
        this.dashcamConstraint.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first queued rebind sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, and 0x1 is the only bit this class sets.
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
        // Reports success for any id and stores nothing, since this class keeps no variables.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock is the whole effect; hasPendingBindings then
            // returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
