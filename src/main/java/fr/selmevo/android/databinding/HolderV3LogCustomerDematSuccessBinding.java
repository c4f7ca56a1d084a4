/*
 * Declares the two TextViews of the holder_v3_log_customer_demat_success layout as public final
 * fields, with no field for the root. The static inflate methods obtain a binding for that layout
 * id through ViewDataBinding.inflateInternal, with inflate using DataBindingUtil's default
 * component. A concrete subclass supplies both views through the protected constructor.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public abstract class HolderV3LogCustomerDematSuccessBinding extends ViewDataBinding {
    public final TextView labelIdentifier;
    public final TextView labelProduct;

    protected HolderV3LogCustomerDematSuccessBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView labelIdentifier, TextView labelProduct) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelIdentifier = labelIdentifier;
        this.labelProduct = labelProduct;
    }
    public static HolderV3LogCustomerDematSuccessBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HolderV3LogCustomerDematSuccessBinding inflateWithComponent(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        // The layout id decides the concrete binding class, and the type argument gives the cast.
        return ViewDataBinding.<HolderV3LogCustomerDematSuccessBinding>inflateInternal(inflater, R.layout.holder_v3_log_customer_demat_success, root, attachToRoot, component);
    }
}
