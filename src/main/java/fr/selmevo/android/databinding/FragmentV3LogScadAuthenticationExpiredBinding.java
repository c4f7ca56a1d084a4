/*
 * Holds typed, final references to a button, an image and three text labels. The protected
 * constructor fills them once, from views a subclass has already looked up.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LogScadAuthenticationExpiredBinding extends ViewDataBinding {


    public final Button actionOk;
    public final ImageView imageMain;
    public final TextView labelMain;
    public final TextView labelSub;
    public final TextView labelTitle;

    /**
     * Each argument goes straight to the field of the same name, and the local field count is
     * passed on to ViewDataBinding unchanged.
     */
    protected FragmentV3LogScadAuthenticationExpiredBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionOk, ImageView imageMain, TextView labelMain, TextView labelSub, TextView labelTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionOk = actionOk;
        this.imageMain = imageMain;
        this.labelMain = labelMain;
        this.labelSub = labelSub;
        this.labelTitle = labelTitle;
    }

}
