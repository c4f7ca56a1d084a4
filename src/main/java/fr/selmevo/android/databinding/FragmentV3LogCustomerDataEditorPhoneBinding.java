/*
 * Exposes the phone editor's views as public final fields, assigned once from constructor
 * arguments that the subclass supplies after mapping the layout.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Phone editor bottom sheet: title, label and number input, and the close, cancel and OK actions.
 */
public abstract class FragmentV3LogCustomerDataEditorPhoneBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionCancel;
    @NonNull
    public final android.widget.ImageView actionClose;
    @NonNull
    public final android.widget.Button actionOk;
    /**
     * Only one number input is declared here, inputPhone1, next to its label labelPhone1.
     */
    @NonNull
    public final fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputPhone1;
    @NonNull
    public final android.widget.TextView labelPhone1;
    @NonNull
    public final android.widget.TextView labelTitlePhone;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDataEditorPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionCancel
        , android.widget.ImageView actionClose
        , android.widget.Button actionOk
        , fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputPhone1
        , android.widget.TextView labelPhone1
        , android.widget.TextView labelTitlePhone
    ) {
        // Field and parameter order is alphabetical by name, not layout order. A change here must
        // be mirrored in the subclass's cast list, or views land in the wrong fields or a cast
        // throws.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCancel = actionCancel;
        this.actionClose = actionClose;
        this.actionOk = actionOk;
        this.inputPhone1 = inputPhone1;
        this.labelPhone1 = labelPhone1;
        this.labelTitlePhone = labelTitlePhone;
    }
}
