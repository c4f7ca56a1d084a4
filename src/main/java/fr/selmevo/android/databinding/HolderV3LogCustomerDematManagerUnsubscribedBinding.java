/*
 * Declares five views of the holder_v3_log_customer_demat_manager_unsubscribed layout as public
 * final fields, four TextViews and a plain View, with no field for the root. inflate supplies
 * DataBindingUtil's default component, and inflateWithComponent passes the layout id to
 * ViewDataBinding.inflateInternal, which returns the concrete binding typed as this class.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public abstract class HolderV3LogCustomerDematManagerUnsubscribedBinding extends ViewDataBinding {
    public final TextView actionSubscribe;
    public final TextView labelBrand;
    public final TextView labelIdentifier;
    public final TextView labelProduct;
    public final View separatorTop;

    /**
     * Stores each view argument as given, in the declared field order; _localFieldCount goes
     * straight to ViewDataBinding.
     */
    protected HolderV3LogCustomerDematManagerUnsubscribedBinding(Object _bindingComponent,
        View _root, int _localFieldCount, TextView actionSubscribe, TextView labelBrand,
        TextView labelIdentifier, TextView labelProduct, View separatorTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionSubscribe = actionSubscribe;
        this.labelBrand = labelBrand;
        this.labelIdentifier = labelIdentifier;
        this.labelProduct = labelProduct;
        this.separatorTop = separatorTop;
    }
    /**
     * With attachToRoot false, root only supplies layout params, as in LayoutInflater.
     */
    public static HolderV3LogCustomerDematManagerUnsubscribedBinding inflate(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HolderV3LogCustomerDematManagerUnsubscribedBinding inflateWithComponent(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        return ViewDataBinding.<HolderV3LogCustomerDematManagerUnsubscribedBinding>inflateInternal(inflater, R.layout.holder_v3_log_customer_demat_manager_unsubscribed, root, attachToRoot, component);
    }
}
