/*
 * Holds typed, final references to a text action, a button, an image and three text labels. The
 * protected constructor assigns them once, from views a subclass has already found.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LogScadAuthenticationLockedBinding extends ViewDataBinding {


    public final TextView actionLater;
    public final Button actionUnlock;
    public final ImageView imageMain;
    public final TextView labelMain;
    public final TextView labelSub;
    public final TextView labelTitle;

    /**
     * Parameters arrive in field order and each is stored under its own name; actionLater is a
     * TextView, while actionUnlock is a Button.
     */
    protected FragmentV3LogScadAuthenticationLockedBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView actionLater, Button actionUnlock, ImageView imageMain, TextView labelMain, TextView labelSub, TextView labelTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLater = actionLater;
        this.actionUnlock = actionUnlock;
        this.imageMain = imageMain;
        this.labelMain = labelMain;
        this.labelSub = labelSub;
        this.labelTitle = labelTitle;
    }

}
