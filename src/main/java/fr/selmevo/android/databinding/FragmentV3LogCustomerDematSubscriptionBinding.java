/*
 * Holds typed, final references to the ten views of the demat subscription layout, including the
 * two StateInputEditText fields for the e-mail typed twice. The Impl subclass finds each view in
 * the inflated tree and hands it to this constructor, which only stores it. Rebind scheduling
 * stays in ViewDataBinding.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Demat subscription screen: contract labels, the e-mail typed twice, the all-contracts check box, cancel and OK actions.
 */
public abstract class FragmentV3LogCustomerDematSubscriptionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionCancel;
    /**
     * actionCheck is a CheckBox and actionOk a Button, while actionCancel is a TextView, so each
     * field's type decides which widget calls work on it without a cast.
     */
    @NonNull
    public final android.widget.CheckBox actionCheck;
    @NonNull
    public final android.widget.Button actionOk;
    /**
     * The two e-mail inputs are separate fields. The Impl fills inputEmail1Val from slot 6 and
     * inputEmail2Val from slot 7, matching R.id.input_email_1_val and R.id.input_email_2_val.
     */
    @NonNull
    public final fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputEmail1Val;
    @NonNull
    public final fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputEmail2Val;
    @NonNull
    public final android.widget.TextView labelBrand;
    @NonNull
    public final android.widget.TextView labelDescription;
    @NonNull
    public final android.widget.TextView labelIdentifier;
    @NonNull
    public final android.widget.TextView labelProduct;
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View viewToolbar;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDematSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionCancel
        , android.widget.CheckBox actionCheck
        , android.widget.Button actionOk
        , fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputEmail1Val
        , fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputEmail2Val
        , android.widget.TextView labelBrand
        , android.widget.TextView labelDescription
        , android.widget.TextView labelIdentifier
        , android.widget.TextView labelProduct
        , fr.selmevo.android.ui.view.ToolbarV2View viewToolbar
    ) {
        // Runs before the field stores. The Impl passes 0 for _localFieldCount because nothing is
        // observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCancel = actionCancel;
        this.actionCheck = actionCheck;
        this.actionOk = actionOk;
        this.inputEmail1Val = inputEmail1Val;
        this.inputEmail2Val = inputEmail2Val;
        this.labelBrand = labelBrand;
        this.labelDescription = labelDescription;
        this.labelIdentifier = labelIdentifier;
        this.labelProduct = labelProduct;
        this.viewToolbar = viewToolbar;
    }
}
