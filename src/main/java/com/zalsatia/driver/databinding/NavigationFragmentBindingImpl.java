/*
 * Binds the navigation fragment layout. The static table assigns ten view ids to slots 1 to 10,
 * and mapBindings fills an eleven-slot array from the inflated root. The private constructor hands
 * the slots to the superclass fields, with slot 0 as the root ConstraintLayout. No variables are
 * stored, and executeBindings only reads and clears the dirty flags. Dirty state is kept in
 * mDirtyFlags under the instance lock, with 0x1 as the single bit set by invalidateAll.
 */
package com.zalsatia.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsatia.driver.R;

public class NavigationFragmentBindingImpl extends NavigationFragmentBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the view's slot, and the constructor below must cast each slot to the
        // matching type: for example, slot 2 to NavigationView and slot 10 to the flip camera
        // Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigationHomeButton, 1);
        sViewsWithIds.put(R.id.navigation_view, 2);
        sViewsWithIds.put(R.id.navigationPreviewSurface, 3);
        sViewsWithIds.put(R.id.navigationFrontPreviewSurface, 4);
        sViewsWithIds.put(R.id.navigationTrackingOverlay, 5);
        sViewsWithIds.put(R.id.spotifyButton, 6);
        sViewsWithIds.put(R.id.timerProgressBar, 7);
        sViewsWithIds.put(R.id.timerChronometer, 8);
        sViewsWithIds.put(R.id.recordButton, 9);
        sViewsWithIds.put(R.id.flipCameraButton, 10);
    }
    private long mDirtyFlags = -1L;

    public NavigationFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is slot 0 for the root plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NavigationFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 10 comes first
        // because flipCameraButton is the first parameter.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.zalsatia.driver.screens.dashcam.AutoFitTextureView) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (com.zalsatia.driver.screens.dashcam.AutoFitTextureView) bindings[3]
            , (com.zalsatia.driver.views.OverlayView) bindings[5]
            , (com.mapbox.services.android.navigation.ui.v5.NavigationView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[6]
            , (android.widget.Chronometer) bindings[8]
            , (android.widget.ProgressBar) bindings[7]
            );
        this.navigationFragment.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough here since there are no variables; hasPendingBindings
                // reports true until the next executeBindings clears it.
                mDirtyFlags = 0x1L;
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
        // Stores nothing; the result is true for every id.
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
            mDirtyFlags = 0;
        }
    }
}
