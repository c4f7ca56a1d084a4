/*
 * Keeps a final reference to the disabled-fingerprint dialog's OK button, handed in once by the
 * Impl subclass; no data is bound.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Fingerprint unavailable dialog: its OK action.
 */
public abstract class FragmentV3LogScadAuthenticationDialogBiometryDisabledBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button actionOk;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogScadAuthenticationDialogBiometryDisabledBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionOk
    ) {
        // The Impl passes 0 here, as there are no observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionOk = actionOk;
    }
}
