/*
 * Keeps final references to the code reset dialog's OK Button and cancel TextView, set once
 * through the protected constructor by the Impl subclass; nothing is data-bound.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Code reset confirmation dialog: OK and cancel actions.
 */
public abstract class FragmentV3LogScadAuthenticationDialogCodeResetBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionCancel;
    @NonNull
    public final android.widget.Button actionOk;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogScadAuthenticationDialogCodeResetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionCancel
        , android.widget.Button actionOk
    ) {
        // ViewDataBinding receives 0 from the Impl here, since no observable fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCancel = actionCancel;
        this.actionOk = actionOk;
    }
}
