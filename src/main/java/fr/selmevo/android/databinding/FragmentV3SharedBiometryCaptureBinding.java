/*
 * Holds typed, final references to a button, an image and three text labels. The protected
 * constructor assigns them once, from views a subclass has found.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3SharedBiometryCaptureBinding extends ViewDataBinding {


    public final Button actionCancel;
    public final ImageView imageMain;
    public final TextView labelError;
    public final TextView labelMain;
    public final TextView labelTitle;

    /**
     * Each argument is stored in the field of the same name, and the local field count passes to
     * ViewDataBinding unchanged.
     */
    protected FragmentV3SharedBiometryCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionCancel, ImageView imageMain, TextView labelError, TextView labelMain, TextView labelTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCancel = actionCancel;
        this.imageMain = imageMain;
        this.labelError = labelError;
        this.labelMain = labelMain;
        this.labelTitle = labelTitle;
    }

}
