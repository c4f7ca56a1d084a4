/*
 * Holds direct references to the emergency screen's views so callers reach them without looking
 * them up by id. A subclass resolves each view from the inflated layout and hands it to the
 * protected constructor, after which the references never change and the class keeps no other
 * state.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.ui.view.ToolbarV2View;

/**
 * View holder for the emergency card-blocking screen: the toolbar and one call button per card network.
 */
public abstract class FragmentV3LaunchEmergencyBinding extends ViewDataBinding {
    @NonNull
    public final Button actionCallMastercard;
    @NonNull
    public final Button actionCallVisa;
    @NonNull
    public final ToolbarV2View viewToolbar;

    /**
     * Parameter order must match the casts made in the implementation.
     */
    protected FragmentV3LaunchEmergencyBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                               Button actionCallMastercard, Button actionCallVisa,
                                               ToolbarV2View viewToolbar) {
        // The base class has to be initialised before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Final fields, so this constructor is the only place each view is set and the binding
        // never points at a different view later.
        this.actionCallMastercard = actionCallMastercard;
        this.actionCallVisa = actionCallVisa;
        this.viewToolbar = viewToolbar;
    }
}
