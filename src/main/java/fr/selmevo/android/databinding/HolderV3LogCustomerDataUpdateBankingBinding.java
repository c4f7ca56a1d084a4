/*
 * Exposes the ten views of the holder_v3_log_customer_data_update_banking layout as public final
 * fields, including its root ConstraintLayout and a nested sectionBankingData layout. The static
 * inflate methods route through ViewDataBinding.inflateInternal with that layout id, using
 * DataBindingUtil's default component unless one is passed in. A concrete subclass supplies every
 * view through the protected constructor, whose view parameters follow the field order.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public abstract class HolderV3LogCustomerDataUpdateBankingBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final TextView labelBic;
    public final TextView labelHolder;
    public final TextView labelIban;
    public final androidx.constraintlayout.widget.ConstraintLayout sectionBankingData;
    public final TextView valueBic;
    public final TextView valueContractId;
    public final TextView valueContractTitle;
    public final TextView valueHolder;
    public final TextView valueIban;

    /**
     * _localFieldCount goes straight to ViewDataBinding, and each view is stored as given, with no
     * check.
     */
    protected HolderV3LogCustomerDataUpdateBankingBinding(Object _bindingComponent, View _root,
        int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout rootLayout,
        TextView labelBic, TextView labelHolder, TextView labelIban,
        androidx.constraintlayout.widget.ConstraintLayout sectionBankingData, TextView valueBic,
        TextView valueContractId, TextView valueContractTitle, TextView valueHolder,
        TextView valueIban) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.labelBic = labelBic;
        this.labelHolder = labelHolder;
        this.labelIban = labelIban;
        this.sectionBankingData = sectionBankingData;
        this.valueBic = valueBic;
        this.valueContractId = valueContractId;
        this.valueContractTitle = valueContractTitle;
        this.valueHolder = valueHolder;
        this.valueIban = valueIban;
    }
    public static HolderV3LogCustomerDataUpdateBankingBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // root may be null when attachToRoot is false; the view then gets no layout params from a
        // parent, as with LayoutInflater.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HolderV3LogCustomerDataUpdateBankingBinding inflateWithComponent(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        // The layout id selects the concrete binding class, and the type argument only fixes the
        // static return type.
        return ViewDataBinding.<HolderV3LogCustomerDataUpdateBankingBinding>inflateInternal(inflater, R.layout.holder_v3_log_customer_data_update_banking, root, attachToRoot, component);
    }
}
