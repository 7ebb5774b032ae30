/*
 * Binds the gallery fragment layout. The static table maps three view ids to slots 1 to 3 of the
 * array that mapBindings fills from the inflated root. The private constructor then hands slots 0
 * to 3 to the superclass fields, with slot 0 read as the root ConstraintLayout. A view model can
 * be stored through setVariable with id 3, but executeBindings only reads and clears the dirty
 * flags and writes nothing to the views. Dirty state lives in mDirtyFlags, guarded by the instance
 * lock.
 */
package com.zalsatia.driver.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalsatia.driver.R;

public class GalleryFragmentBindingImpl extends GalleryFragmentBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is not listed here because the constructor reads it as the root ConstraintLayout;
        // each value below must stay under the array size 4 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.galleryToolbar, 1);
        sViewsWithIds.put(2131362126, 2);
        sViewsWithIds.put(2131362078, 3);
    }
    private long mDirtyFlags = -1L;

    public GalleryFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the bindings array: slot 0 for the root plus the three ids mapped
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GalleryFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the layout tag that mapBindings matched on, before setRootTag tags the root with
        // this binding.
        this.galleryConstraint.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // copies and clears it.
                mDirtyFlags = 0x2L;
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
        if (3 == variableId) {
            setGalleryFragmentViewModel((com.zalsatia.driver.screens.gallery.GalleryFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any id but 3, so the caller can tell the variable was not taken by
            // this binding.
            return variableSet;
    }

    public void setGalleryFragmentViewModel(@Nullable com.zalsatia.driver.screens.gallery.GalleryFragmentViewModel GalleryFragmentViewModel) {
        this.mGalleryFragmentViewModel = GalleryFragmentViewModel;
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
