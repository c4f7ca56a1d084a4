/*
 * Declares the views of the holder_v3_log_customer_data_search_city layout as public final fields
 * and offers static inflate methods that return a binding for it. inflate supplies
 * DataBindingUtil's default component to inflateWithComponent, which passes the layout id to
 * ViewDataBinding.inflateInternal. A concrete subclass fills the fields through the protected
 * constructor.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public abstract class HolderV3LogCustomerDataSearchCityBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final TextView valueCityLabel;

    protected HolderV3LogCustomerDataSearchCityBinding(Object _bindingComponent, View _root,
        int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout rootLayout,
        TextView valueCityLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.valueCityLabel = valueCityLabel;
    }
    /**
     * As with LayoutInflater, root gives layout params, and the view is added to it only when
     * attachToRoot is true.
     */
    public static HolderV3LogCustomerDataSearchCityBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HolderV3LogCustomerDataSearchCityBinding inflateWithComponent(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        return ViewDataBinding.<HolderV3LogCustomerDataSearchCityBinding>inflateInternal(inflater, R.layout.holder_v3_log_customer_data_search_city, root, attachToRoot, component);
    }
}
