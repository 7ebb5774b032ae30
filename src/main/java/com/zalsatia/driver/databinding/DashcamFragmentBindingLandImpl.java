/*
 * Second concrete binding for the dashcam layout, with the same id-to-slot table, the same 12-slot
 * array and the same argument order as DashcamFragmentBindingImpl. The parent class therefore sees
 * identical fields whichever of the two is created. Views are located once in the constructor,
 * after which the class only keeps a flag saying whether a rebind is queued; running the rebind
 * clears that flag without touching any view.
 */
package com.zalsatia.driver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalsatia.driver.R;

public class DashcamFragmentBindingLandImpl extends DashcamFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 11 here must line up with the indexes cast in the private constructor below;
        // slot 0 is left for the root layout.
        sViewsWithIds.put(R.id.dashcam_preview_surface, 1);
        sViewsWithIds.put(R.id.front_preview_surface, 2);
        sViewsWithIds.put(R.id.tracking_overlay, 3);
        sViewsWithIds.put(R.id.timerProgressBar, 4);
        sViewsWithIds.put(R.id.timerChronometer, 5);
        sViewsWithIds.put(R.id.spotifyButton, 6);
        sViewsWithIds.put(R.id.directionsButton, 7);
        // Its view lands in slot 8, which is passed on as recordButton.
        sViewsWithIds.put(R.id.recordButton, 8);
        sViewsWithIds.put(R.id.flipCameraButton, 9);
        sViewsWithIds.put(R.id.longClickButton, 10);
        sViewsWithIds.put(R.id.dashcamHomeButton, 11);
    }

    public DashcamFragmentBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 passed to mapBindings is the array length, one more than the highest slot in the
        // table so that slot 0 fits as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DashcamFragmentBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only slot 0 is cast to ConstraintLayout; the other casts use the view types named in the
        // parent's parameter list, so a layout view of another type fails here at construction.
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
        // The plain tag on the root is dropped before setRootTag attaches this binding to the root
        // view.
        this.dashcamConstraint.setTag(null);
        setRootTag(root);
        // Queues the first binding pass once the parent has assigned every view field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag before requestRebind, under the same lock hasPendingBindings
                // takes, means a caller never sees a queued rebind with a zero flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reading under the lock pairs with the writes in invalidateAll and executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id without keeping the value, so callers cannot tell from the
        // result whether the id meant anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields passed to the parent there is nothing observed, so no change can
        // request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resets the flag to 0; nothing is applied to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
