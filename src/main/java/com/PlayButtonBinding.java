/*
 * Data binding for a play button layout that wires the button's click listener to the bound
 * PlayButtonActions view model. setViewModel and invalidateAll raise bits in dirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock and either
 * installs a ClickHandler forwarding clicks to onPlayClick or clears the listener when the view
 * model is null.
 */
package com;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PlayButtonBinding extends PlayButtonBindingBase {
    public ClickHandler clickHandler;
    /**
     * Bit 0 marks a new view model and bit 1 a full invalidation; starting at -1 keeps
     * hasPendingBindings true until the constructor's invalidateAll sets it to 2.
     */
    public long dirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIdMap;

    static {
        includes = (ViewDataBinding.IncludedLayouts)null;
        viewIdMap = new SparseIntArray();
        // Maps the two view ids to slots 2 and 3 of the four-slot array built by mapBindings; the
        // constructor reads the root layout from slot 0 and the play button from slot 1.
        PlayButtonBinding.viewIdMap.put(R.id.playBtnContainer, 2);
        PlayButtonBinding.viewIdMap.put(R.id.loadingProgress, 3);
    }

    public static class ClickHandler implements View.OnClickListener
    {
        public PlayButtonActions viewModel;

        /**
         * Returns null for a null view model, so executeBindings passes null to setOnClickListener
         * and the button loses its listener.
         */
        public ClickHandler bindTo(final PlayButtonActions viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(final View view) {
            this.viewModel.onPlayClick(view);
        }
    }

    public PlayButtonBinding(final DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, PlayButtonBinding.includes, PlayButtonBinding.viewIdMap));
    }

    public PlayButtonBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        super(bindingComponent, view, 0, (AppCompatImageButton)array[1], (ProgressBar)array[3], (RelativeLayout)array[2]);
        playButton.setTag((Object)null);
        this.rootLayout = (RelativeLayout)array[0];
        this.rootLayout.setTag((Object)null);
        setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final PlayButtonActions viewModel = this.viewModel;
        // Either bit triggers the listener update; with flags 0 the button is left untouched.
        final long n = dirtyFlags & 0x3L;
        ClickHandler bindTo;
        // The handler is created once and then only rebound, so repeated bindings reuse the same
        // listener object.
        if (n != 0L && viewModel != null) {
            ClickHandler handler = this.clickHandler;
            if (handler == null) {
                handler = new ClickHandler();
                this.clickHandler = handler;
            }
            bindTo = handler.bindTo(viewModel);
        } else {
            bindTo = null;
        }
        if (n != 0L) {
            playButton.setOnClickListener(bindTo);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public void setViewModel(final PlayButtonActions viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
}
