/*
 * Holds final references to the network error dialog's Button actionMain and TextView actionSub,
 * set once by the Impl subclass; no data is bound.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Network error dialog: retry (main) and give-up (sub) actions.
 */
public abstract class FragmentV3LogScadAuthenticationDialogErrorNetworkBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button actionMain;
    @NonNull
    public final android.widget.TextView actionSub;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogScadAuthenticationDialogErrorNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionMain
        , android.widget.TextView actionSub
    ) {
        // The Impl supplies 0 here, so no observable-field listeners are set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionMain = actionMain;
        this.actionSub = actionSub;
    }
}
