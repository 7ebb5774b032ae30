/*
 * Wires an inflated view tree to the typed view fields of NavigationFragmentBinding. The static
 * table maps view ids to slots in the array that mapBindings fills from the root. The private
 * constructor then casts each slot into the matching superclass field. No binding variables exist,
 * so the rebind cycle only tracks one dirty bit: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package com.zalsatia.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;

public class NavigationFragmentBindingLandImpl extends NavigationFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is not in the table because the constructor reads it as the root
        // ConstraintLayout. The ids fill slots 1 to 10, so the array size passed to mapBindings
        // must be at least 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.navigationHomeButton, 1);
        sViewsWithIds.put(R.id.navigation_view, 2);
        // Ids written as bare numbers are keys like any other here; they only decide which slot
        // their view lands in.
        sViewsWithIds.put(2131362073, 3);
        sViewsWithIds.put(2131362071, 4);
        sViewsWithIds.put(2131362074, 5);
        sViewsWithIds.put(2131362199, 6);
        sViewsWithIds.put(R.id.timerProgressBar, 7);
        sViewsWithIds.put(R.id.timerChronometer, 8);
        sViewsWithIds.put(2131362123, 9);
        sViewsWithIds.put(2131361975, 10);
    }

    public NavigationFragmentBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 covers slot 0 plus the ten table entries. Any slot whose view is not found
        // keeps Java's default null, and the casts below pass that null through unchanged.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private NavigationFragmentBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observed local fields, which is why onFieldChange has nothing to react
        // to.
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
        // Clears the root view's layout tag before setRootTag stores this binding on the root, so
        // later lookups on that view resolve to this instance.
        this.navigationFragment.setTag(null);
        setRootTag(root);
        // Called last so every final field is assigned before any rebind can run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings reads and resets on the rebind pass.
        synchronized(this) {
                // Bit 0 is the only flag, so assigning it outright is equivalent to setting that
                // bit.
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
            // No variables are declared, so any id and value are ignored and true is returned for
            // every input.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and resets the flags in one locked step; with no expressions to evaluate, the only
        // effect is that hasPendingBindings returns false afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
