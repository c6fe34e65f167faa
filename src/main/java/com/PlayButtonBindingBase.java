/*
 * Binding for the play button layout. It holds the layout's three views and the viewModel
 * variable, and routes variable id 1 to setViewModel. inflate and bind create PlayButtonBinding
 * instances over the layout's root view.
 */
package com;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The data binding of res/layout/play_button.xml (variable viewModel, id 1: the button's click calls
 * its onPlayClick), as the data-binding compiler writes it; PlayButtonBinding binds it.
 */
public abstract class PlayButtonBindingBase extends ViewDataBinding {
    public final AppCompatImageButton playButton;
    public final ProgressBar loadingProgress;
    public final RelativeLayout playBtnContainer;
    protected PlayButtonActions viewModel;

    protected PlayButtonBindingBase(Object bindingComponent, View root, int localFieldCount,
                                    AppCompatImageButton playButton, ProgressBar loadingProgress,
                                    RelativeLayout playBtnContainer) {
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.loadingProgress = loadingProgress;
        this.playBtnContainer = playBtnContainer;
    }

    public abstract void setViewModel(PlayButtonActions viewModel);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other variable ids return false to say the variable was not set. For id 1, a value of
        // another type throws ClassCastException.
        if (variableId != 1) {
            return false;
        }
        setViewModel((PlayButtonActions) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    public static PlayButtonBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflating with attachToRoot false returns the layout's own view rather than the parent,
        // so the binding wraps it; it is added to root afterwards only when asked.
        View view = inflater.inflate(R.layout.play_button, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static PlayButtonBindingBase bind(View view) {
        return new PlayButtonBinding((DataBindingComponent) null, view);
    }
}
