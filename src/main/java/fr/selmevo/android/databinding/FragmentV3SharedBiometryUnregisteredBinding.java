/*
 * Holds typed, final references to a button, an image and two text labels. The protected
 * constructor sets them once, from views a subclass has found.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3SharedBiometryUnregisteredBinding extends ViewDataBinding {


    public final Button actionOk;
    public final ImageView imageMain;
    public final TextView labelMain;
    public final TextView labelTitle;

    /**
     * Arguments are stored one to one under matching field names, and the local field count is
     * forwarded to ViewDataBinding.
     */
    protected FragmentV3SharedBiometryUnregisteredBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionOk, ImageView imageMain, TextView labelMain, TextView labelTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionOk = actionOk;
        this.imageMain = imageMain;
        this.labelMain = labelMain;
        this.labelTitle = labelTitle;
    }

}
