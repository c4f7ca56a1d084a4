/*
 * Exposes the media picker's camera, gallery and close views as public final fields, assigned once
 * from constructor arguments supplied by the subclass.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Avatar source picker bottom sheet: camera, gallery and close actions.
 */
public abstract class FragmentV3LogCustomerDataMediaPickerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionCamera;
    @NonNull
    public final android.widget.ImageView actionClose;
    @NonNull
    public final android.widget.TextView actionGallery;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDataMediaPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionCamera
        , android.widget.ImageView actionClose
        , android.widget.TextView actionGallery
    ) {
        // Parameters follow alphabetical order of name (camera, close, gallery), which differs
        // from the slot order 2, 1, 3 that the subclass reads.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCamera = actionCamera;
        this.actionClose = actionClose;
        this.actionGallery = actionGallery;
    }
}
