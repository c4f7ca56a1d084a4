/*
 * Holds typed, final references to a text action, a button, an image and two labels. The protected
 * constructor sets them once, with views a subclass supplies.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LogScadAuthenticationPermissionsBinding extends ViewDataBinding {


    public final TextView actionLater;
    public final Button actionOk;
    public final ImageView imageMain;
    public final TextView labelMain;
    public final TextView labelSub;

    /**
     * Each of the five arguments is stored in the field of the same name, and the local field
     * count goes to ViewDataBinding.
     */
    protected FragmentV3LogScadAuthenticationPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView actionLater, Button actionOk, ImageView imageMain, TextView labelMain, TextView labelSub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLater = actionLater;
        this.actionOk = actionOk;
        this.imageMain = imageMain;
        this.labelMain = labelMain;
        this.labelSub = labelSub;
    }

}
