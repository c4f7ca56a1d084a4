/*
 * Holds typed, final references to a switch, a text action, a button, an image and two labels. The
 * protected constructor sets them once, with views a subclass has found.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3SharedBiometryActivationBinding extends ViewDataBinding {


    public final SwitchCompat actionConsent;
    public final TextView actionLater;
    public final Button actionOk;
    public final ImageView imageTop;
    public final TextView labelTitle;
    public final TextView labelTooltip;

    /**
     * actionConsent is typed as the AppCompat SwitchCompat, so the subclass must cast its mapped
     * view to that class; every argument is stored under its own name.
     */
    protected FragmentV3SharedBiometryActivationBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat actionConsent, TextView actionLater, Button actionOk, ImageView imageTop, TextView labelTitle, TextView labelTooltip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionConsent = actionConsent;
        this.actionLater = actionLater;
        this.actionOk = actionOk;
        this.imageTop = imageTop;
        this.labelTitle = labelTitle;
        this.labelTooltip = labelTooltip;
    }

}
