/*
 * Holds typed, final references to two images and one text view. The protected constructor assigns
 * them once, from views a subclass has located.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LogScadAuthenticationSuccessBinding extends ViewDataBinding {


    public final ImageView imageMain;
    public final ImageView imageSub;
    public final TextView textMain;

    /**
     * Arguments map one to one onto the fields of the same name.
     */
    protected FragmentV3LogScadAuthenticationSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageMain, ImageView imageSub, TextView textMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageMain = imageMain;
        this.imageSub = imageSub;
        this.textMain = textMain;
    }

}
