/*
 * Holds typed, final references to two images, two ConstraintLayout guidelines and a
 * ConstraintLayout exposed as rootLayout. The protected constructor sets them all once, from views
 * a subclass has found.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3SharedDialogImageBinding extends ViewDataBinding {


    public final ImageView actionClose;
    public final Guideline guidelineBottom;
    public final Guideline guidelineTop;
    public final ImageView imageMain;
    public final ConstraintLayout rootLayout;

    /**
     * rootLayout is one of the constructor arguments, so the root container is reachable through
     * this class and not only through getRoot().
     */
    protected FragmentV3SharedDialogImageBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView actionClose, Guideline guidelineBottom, Guideline guidelineTop, ImageView imageMain, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionClose = actionClose;
        this.guidelineBottom = guidelineBottom;
        this.guidelineTop = guidelineTop;
        this.imageMain = imageMain;
        this.rootLayout = rootLayout;
    }

}
