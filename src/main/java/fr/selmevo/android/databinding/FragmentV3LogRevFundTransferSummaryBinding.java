/*
 * Holds the view references for one layout as public final fields that a subclass fills through
 * the protected constructor. That constructor first passes the binding component, root view and
 * observable-field count to ViewDataBinding, then copies each of its forty-two view parameters
 * into the field of the same name. The class has no other methods, so reading and filling those
 * views is left to the code that holds the binding.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Summary screen binding. It holds the cancel and OK actions, twenty-seven detail text views, one
 * detail icon, three section layouts, seven separators, the scroll view and the toolbar, each final
 * and non-null.
 */
public abstract class FragmentV3LogRevFundTransferSummaryBinding extends ViewDataBinding {
    /**
     * Both actions are TextViews, not Buttons, so only TextView methods are available through
     * these fields.
     */
    @NonNull
    public final android.widget.TextView actionCancel;
    @NonNull
    public final android.widget.TextView actionOk;
    @NonNull
    public final android.widget.TextView detailText1;
    @NonNull
    public final android.widget.TextView detailText2;
    /**
     * The only ImageView among the detail views; it sits between detailText2 and detailText3 in
     * both field and parameter order, so the text numbering skips over it.
     */
    @NonNull
    public final android.widget.ImageView detailIcon;
    @NonNull
    public final android.widget.TextView detailText3;
    @NonNull
    public final android.widget.TextView detailText4;
    @NonNull
    public final android.widget.TextView detailText5;
    @NonNull
    public final android.widget.TextView detailText6;
    @NonNull
    public final android.widget.TextView detailText7;
    @NonNull
    public final android.widget.TextView detailText8;
    @NonNull
    public final android.widget.TextView detailText9;
    @NonNull
    public final android.widget.TextView detailText10;
    @NonNull
    public final android.widget.TextView detailText11;
    @NonNull
    public final android.widget.TextView detailText12;
    @NonNull
    public final android.widget.TextView detailText13;
    @NonNull
    public final android.widget.TextView detailText14;
    @NonNull
    public final android.widget.TextView detailText15;
    @NonNull
    public final android.widget.TextView detailText16;
    @NonNull
    public final android.widget.TextView detailText17;
    @NonNull
    public final android.widget.TextView detailText18;
    @NonNull
    public final android.widget.TextView detailText19;
    @NonNull
    public final android.widget.TextView detailText20;
    @NonNull
    public final android.widget.TextView detailText21;
    @NonNull
    public final android.widget.TextView detailText22;
    @NonNull
    public final android.widget.TextView detailText23;
    @NonNull
    public final android.widget.TextView detailText24;
    @NonNull
    public final android.widget.TextView detailText25;
    @NonNull
    public final android.widget.TextView detailText26;
    @NonNull
    public final android.widget.TextView detailText27;
    /**
     * Section containers are exposed as ConstraintLayouts, so one reference covers a whole group,
     * for example to change its visibility together with its children.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout sectionLayout1;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout sectionLayout2;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout sectionLayout3;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * Separators are typed as plain View, so any view class can fill them and callers get only
     * View methods.
     */
    @NonNull
    public final android.view.View separatorView1;
    @NonNull
    public final android.view.View separatorView2;
    @NonNull
    public final android.view.View separatorView3;
    @NonNull
    public final android.view.View separatorView4;
    @NonNull
    public final android.view.View separatorView5;
    @NonNull
    public final android.view.View separatorView6;
    @NonNull
    public final android.view.View separatorView7;
    /**
     * The toolbar is the app's ToolbarV2View rather than a platform class.
     */
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View toolbar;

    /**
     * Forty-two positional view parameters follow _localFieldCount: 2 actions + 27 texts + 1 icon
     * + 3 sections + 1 scroll view + 7 separators + 1 toolbar. detailText3 to detailText27 form an
     * unbroken run of twenty-five TextViews, so swapping two of them compiles and silently shows
     * data in the wrong place.
     */
    protected FragmentV3LogRevFundTransferSummaryBinding(Object _bindingComponent, View _root, int
        _localFieldCount
        , android.widget.TextView actionCancel
        , android.widget.TextView actionOk
        , android.widget.TextView detailText1
        , android.widget.TextView detailText2
        , android.widget.ImageView detailIcon
        , android.widget.TextView detailText3
        , android.widget.TextView detailText4
        , android.widget.TextView detailText5
        , android.widget.TextView detailText6
        , android.widget.TextView detailText7
        , android.widget.TextView detailText8
        , android.widget.TextView detailText9
        , android.widget.TextView detailText10
        , android.widget.TextView detailText11
        , android.widget.TextView detailText12
        , android.widget.TextView detailText13
        , android.widget.TextView detailText14
        , android.widget.TextView detailText15
        , android.widget.TextView detailText16
        , android.widget.TextView detailText17
        , android.widget.TextView detailText18
        , android.widget.TextView detailText19
        , android.widget.TextView detailText20
        , android.widget.TextView detailText21
        , android.widget.TextView detailText22
        , android.widget.TextView detailText23
        , android.widget.TextView detailText24
        , android.widget.TextView detailText25
        , android.widget.TextView detailText26
        , android.widget.TextView detailText27
        , androidx.constraintlayout.widget.ConstraintLayout sectionLayout1
        , androidx.constraintlayout.widget.ConstraintLayout sectionLayout2
        , androidx.constraintlayout.widget.ConstraintLayout sectionLayout3
        , androidx.core.widget.NestedScrollView scrollView
        , android.view.View separatorView1
        , android.view.View separatorView2
        , android.view.View separatorView3
        , android.view.View separatorView4
        , android.view.View separatorView5
        , android.view.View separatorView6
        , android.view.View separatorView7
        , fr.selmevo.android.ui.view.ToolbarV2View toolbar
    ) {
        // Must run before any assignment, as Java requires; the field count goes straight to the
        // base class.
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter is stored as given; @NonNull is only an annotation, so nothing here
        // rejects a null argument.
        this.actionCancel = actionCancel;
        this.actionOk = actionOk;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailIcon = detailIcon;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.detailText7 = detailText7;
        this.detailText8 = detailText8;
        this.detailText9 = detailText9;
        this.detailText10 = detailText10;
        this.detailText11 = detailText11;
        this.detailText12 = detailText12;
        this.detailText13 = detailText13;
        this.detailText14 = detailText14;
        this.detailText15 = detailText15;
        this.detailText16 = detailText16;
        this.detailText17 = detailText17;
        this.detailText18 = detailText18;
        this.detailText19 = detailText19;
        this.detailText20 = detailText20;
        this.detailText21 = detailText21;
        this.detailText22 = detailText22;
        this.detailText23 = detailText23;
        this.detailText24 = detailText24;
        this.detailText25 = detailText25;
        this.detailText26 = detailText26;
        this.detailText27 = detailText27;
        // The section layouts, scroll view, separators and toolbar are assigned after the detail
        // views, in the same order as the parameters.
        this.sectionLayout1 = sectionLayout1;
        this.sectionLayout2 = sectionLayout2;
        this.sectionLayout3 = sectionLayout3;
        this.scrollView = scrollView;
        this.separatorView1 = separatorView1;
        this.separatorView2 = separatorView2;
        this.separatorView3 = separatorView3;
        this.separatorView4 = separatorView4;
        this.separatorView5 = separatorView5;
        this.separatorView6 = separatorView6;
        this.separatorView7 = separatorView7;
        // The last parameter and the last field; no other state is set.
        this.toolbar = toolbar;
    }

}
