/*
 * Exposes the help screen's views as fixed, typed fields so callers skip id lookups. The subclass
 * finds each view in the inflated layout and supplies it through the protected constructor;
 * nothing is reassigned afterwards and no other state is kept.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View holder for the identification help sheet: a close icon, the tooltip label and the main button.
 */
public abstract class FragmentV3LaunchIdentificationHelpBinding extends ViewDataBinding {
    @NonNull
    public final ImageView actionClose;
    @NonNull
    public final Button actionMain;
    @NonNull
    public final TextView tooltipLabel;

    /**
     * Parameter order must match the casts made in the implementation.
     */
    protected FragmentV3LaunchIdentificationHelpBinding(Object _bindingComponent, View _root,
                                                        int _localFieldCount, ImageView actionClose,
                                                        Button actionMain, TextView tooltipLabel) {
        // The base class has to be initialised before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Assigned in parameter order, which the subclass fills from slots 1, 3 and 2.
        this.actionClose = actionClose;
        this.actionMain = actionMain;
        this.tooltipLabel = tooltipLabel;
    }
}
