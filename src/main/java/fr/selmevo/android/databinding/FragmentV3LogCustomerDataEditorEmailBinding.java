/*
 * Exposes the e-mail editor's views as public final fields, filled once by the subclass
 * constructor in the order its parameters are declared.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * E-mail editor bottom sheet: the address typed twice, and the close, cancel and OK actions.
 */
public abstract class FragmentV3LogCustomerDataEditorEmailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionCancel;
    @NonNull
    public final android.widget.ImageView actionClose;
    @NonNull
    public final android.widget.Button actionOk;
    /**
     * This class makes no comparison of inputEmail1 with inputEmail2.
     */
    @NonNull
    public final fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputEmail1;
    @NonNull
    public final fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputEmail2;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDataEditorEmailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionCancel
        , android.widget.ImageView actionClose
        , android.widget.Button actionOk
        , fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputEmail1
        , fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputEmail2
    ) {
        // _localFieldCount sizes the base class's table of observed fields; the subclass passes 0,
        // so nothing is observed. The parameters, like the fields, run in alphabetical order of
        // name rather than layout order, which is why the subclass reads the bindings array out of
        // sequence.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCancel = actionCancel;
        this.actionClose = actionClose;
        this.actionOk = actionOk;
        this.inputEmail1 = inputEmail1;
        this.inputEmail2 = inputEmail2;
    }
}
