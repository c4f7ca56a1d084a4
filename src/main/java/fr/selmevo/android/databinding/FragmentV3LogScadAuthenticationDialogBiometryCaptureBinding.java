/*
 * Holds final references to the capture dialog's error label and cancel action, set once by the
 * Impl subclass through the protected constructor; it binds no data.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Fingerprint capture dialog: error label and cancel action.
 */
public abstract class FragmentV3LogScadAuthenticationDialogBiometryCaptureBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionCancel;
    @NonNull
    public final android.widget.TextView labelError;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogScadAuthenticationDialogBiometryCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionCancel
        , android.widget.TextView labelError
    ) {
        // ViewDataBinding sizes its observable-field listener table from the local field count,
        // which the Impl gives as 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCancel = actionCancel;
        this.labelError = labelError;
    }
}
