/*
 * Exposes the city search dialog's views as public final fields; the subclass supplies them in
 * parameter order after mapping the layout.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * City search dialog: query field, tip, error and empty labels, loader and result list.
 */
public abstract class FragmentV3LogCustomerDataSearchCityBinding extends ViewDataBinding {
    /**
     * inputSearch is typed as a plain EditText, unlike the StateInputEditText used by the editor
     * sheets.
     */
    @NonNull
    public final android.widget.EditText inputSearch;
    @NonNull
    public final android.widget.TextView labelEmpty;
    @NonNull
    public final android.widget.TextView labelError;
    @NonNull
    public final android.widget.TextView labelTip;
    /**
     * This class decides nothing about which of loader, labelTip, labelError or labelEmpty is
     * shown.
     */
    @NonNull
    public final android.widget.ProgressBar loader;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultsList;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDataSearchCityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText inputSearch
        , android.widget.TextView labelEmpty
        , android.widget.TextView labelError
        , android.widget.TextView labelTip
        , android.widget.ProgressBar loader
        , androidx.recyclerview.widget.RecyclerView resultsList
    ) {
        // Fields and parameters are alphabetical by name, and the subclass reorders its slots to
        // fit, so both lists must change together.
        super(_bindingComponent, _root, _localFieldCount);
        this.inputSearch = inputSearch;
        this.labelEmpty = labelEmpty;
        this.labelError = labelError;
        this.labelTip = labelTip;
        this.loader = loader;
        this.resultsList = resultsList;
    }
}
