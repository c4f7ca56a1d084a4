/*
 * Holds final references to the fingerprint offer dialog's description label and its two actions,
 * set once by the Impl subclass through the protected constructor. actionBiometry is a Button
 * while actionCode is a TextView, and the casts in the Impl must match these types.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Fingerprint offer dialog: operation description, fingerprint and code actions.
 */
public abstract class FragmentV3LogScadAuthenticationDialogBiometryPreviewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button actionBiometry;
    @NonNull
    public final android.widget.TextView actionCode;
    @NonNull
    public final android.widget.TextView labelDescription;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogScadAuthenticationDialogBiometryPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionBiometry
        , android.widget.TextView actionCode
        , android.widget.TextView labelDescription
    ) {
        // The Impl passes 0 local fields, so ViewDataBinding tracks no observables.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBiometry = actionBiometry;
        this.actionCode = actionCode;
        this.labelDescription = labelDescription;
    }
}
