/*
 * Holds typed, final references to the six id'd views of the SCAD authentication layout so
 * fragment code reaches them without lookups. The Impl subclass finds the views, casts them and
 * passes them to the protected constructor once, and the references never change after that. The
 * class binds no data and tracks no observable fields.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * SCAD in-app authentication screen: operation description, code field, error label, fingerprint keyboard, reset and cancel actions.
 */
public abstract class FragmentV3LogScadAuthenticationAuthenticateBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionCancel;
    @NonNull
    public final android.widget.TextView actionReset;
    @NonNull
    public final fr.selmevo.android.ui.view.keyboard.ScadFingerPrintKeyboard fingerprintKeyboard;
    @NonNull
    public final android.widget.TextView labelDescription;
    @NonNull
    public final android.widget.TextView labelError;
    @NonNull
    public final fr.selmevo.android.ui.view.keyboard.ScadPincodeText viewCode;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogScadAuthenticationAuthenticateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionCancel
        , android.widget.TextView actionReset
        , fr.selmevo.android.ui.view.keyboard.ScadFingerPrintKeyboard fingerprintKeyboard
        , android.widget.TextView labelDescription
        , android.widget.TextView labelError
        , fr.selmevo.android.ui.view.keyboard.ScadPincodeText viewCode
    ) {
        // The local field count goes to ViewDataBinding, which sizes its observable-field listener
        // table from it; the Impl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCancel = actionCancel;
        this.actionReset = actionReset;
        this.fingerprintKeyboard = fingerprintKeyboard;
        this.labelDescription = labelDescription;
        this.labelError = labelError;
        this.viewCode = viewCode;
    }
}
