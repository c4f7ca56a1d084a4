/*
 * Holds final references to the transaction cancel dialog's four id'd views, set once through the
 * protected constructor and fixed afterwards. actionOk is a Button and the other three are
 * TextViews, so a subclass must pass views of exactly those types. No data is bound.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Transaction cancel confirmation dialog: title, message, and the confirm and keep-going actions.
 */
public abstract class FragmentV3LogScadAuthenticationDialogTransactionCancelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionCancel;
    @NonNull
    public final android.widget.Button actionOk;
    @NonNull
    public final android.widget.TextView tvModal1;
    @NonNull
    public final android.widget.TextView tvModalTitle;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogScadAuthenticationDialogTransactionCancelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionCancel
        , android.widget.Button actionOk
        , android.widget.TextView tvModal1
        , android.widget.TextView tvModalTitle
    ) {
        // The local field count goes straight to ViewDataBinding, which uses it to size its
        // observable-field listener table.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCancel = actionCancel;
        this.actionOk = actionOk;
        this.tvModal1 = tvModal1;
        this.tvModalTitle = tvModalTitle;
    }
}
