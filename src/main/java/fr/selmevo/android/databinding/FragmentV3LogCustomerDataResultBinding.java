/*
 * Exposes the result sheet's close action, image and message as public final fields, assigned once
 * from constructor arguments.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Customer data result bottom sheet: outcome image and message, and the close action.
 */
public abstract class FragmentV3LogCustomerDataResultBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView actionClose;
    /**
     * This class assigns no content to imageMain or labelMain.
     */
    @NonNull
    public final android.widget.ImageView imageMain;
    @NonNull
    public final android.widget.TextView labelMain;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDataResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView actionClose
        , android.widget.ImageView imageMain
        , android.widget.TextView labelMain
    ) {
        // The subclass passes these in slot order 1, 2, 3, which here matches the alphabetical
        // parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionClose = actionClose;
        this.imageMain = imageMain;
        this.labelMain = labelMain;
    }
}
