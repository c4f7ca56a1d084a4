/*
 * Holds typed, final references to two images, a button, two text views and a ConstraintLayout
 * exposed as rootLayout. The protected constructor assigns them once, from views a subclass
 * supplies.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3SharedDialogRedirectionWebBinding extends ViewDataBinding {


    public final ImageView image;
    public final Button button;
    public final ImageView secondaryImage;

    public final TextView topText;
    public final TextView bottomText;

    public final ConstraintLayout rootLayout;

    /**
     * Arguments follow the field declaration order exactly and each is stored under its own name,
     * while the local field count is forwarded to ViewDataBinding.
     */
    protected FragmentV3SharedDialogRedirectionWebBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, Button button, ImageView secondaryImage, TextView topText, TextView bottomText, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.button = button;
        this.secondaryImage = secondaryImage;
        this.topText = topText;
        this.bottomText = bottomText;
        this.rootLayout = rootLayout;
    }

}
