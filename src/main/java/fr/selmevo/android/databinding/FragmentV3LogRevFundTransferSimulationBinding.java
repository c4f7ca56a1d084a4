/*
 * Holds nineteen view references for one layout as public final fields, set once by the protected
 * constructor. Besides platform views, it exposes two NoActionModeEditText inputs, a
 * SeekbarBoundedWidget and a ToolbarV2View from the app's own widget packages. The class only
 * stores these views and has no other members.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LogRevFundTransferSimulationBinding extends ViewDataBinding {
    /**
     * A TextView, not a Button; the Impl fills it from R.id.action_ok, slot 18.
     */
    @NonNull
    public final android.widget.TextView okButton;
    @NonNull
    public final android.widget.ImageView bubbleImage;
    /**
     * The Impl fills amountInput from R.id.input_amount (slot 7) and dueNumberInput from
     * R.id.input_due_number (slot 12).
     */
    @NonNull
    public final fr.selmevo.android.ui.widget.NoActionModeEditText amountInput;
    @NonNull
    public final fr.selmevo.android.ui.widget.NoActionModeEditText dueNumberInput;
    @NonNull
    public final android.widget.TextView asteriskLabel;
    @NonNull
    public final android.widget.TextView availableAmountLabel;
    @NonNull
    public final android.widget.TextView descriptionLabel;
    @NonNull
    public final android.widget.TextView dueNumberLabel;
    @NonNull
    public final android.widget.TextView exampleLabel;
    @NonNull
    public final android.widget.TextView legalsLabel;
    @NonNull
    public final android.widget.TextView modalityLabel;
    @NonNull
    public final android.widget.TextView repartitionLabel;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout actionsLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView modalitiesList;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * The Impl fills it from R.id.seekbar_repartition, slot 8.
     */
    @NonNull
    public final fr.selmevo.android.v3.util.widget.SeekbarBoundedWidget repartitionSeekbar;
    /**
     * Typed as plain View, so any view class passes the cast; the Impl fills it from
     * R.id.separator_bot, slot 14.
     */
    @NonNull
    public final android.view.View bottomSeparator;
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View toolbar;

    /**
     * Nineteen positional parameters follow _localFieldCount, nine of them TextViews in one run
     * from asteriskLabel to titleLabel; swapping two of those compiles but puts text in the wrong
     * view.
     */
    protected FragmentV3LogRevFundTransferSimulationBinding(Object _bindingComponent, View _root, int
        _localFieldCount
        , android.widget.TextView okButton
        , android.widget.ImageView bubbleImage
        , fr.selmevo.android.ui.widget.NoActionModeEditText amountInput
        , fr.selmevo.android.ui.widget.NoActionModeEditText dueNumberInput
        , android.widget.TextView asteriskLabel
        , android.widget.TextView availableAmountLabel
        , android.widget.TextView descriptionLabel
        , android.widget.TextView dueNumberLabel
        , android.widget.TextView exampleLabel
        , android.widget.TextView legalsLabel
        , android.widget.TextView modalityLabel
        , android.widget.TextView repartitionLabel
        , android.widget.TextView titleLabel
        , androidx.constraintlayout.widget.ConstraintLayout actionsLayout
        , androidx.recyclerview.widget.RecyclerView modalitiesList
        , androidx.core.widget.NestedScrollView scrollView
        , fr.selmevo.android.v3.util.widget.SeekbarBoundedWidget repartitionSeekbar
        , android.view.View bottomSeparator
        , fr.selmevo.android.ui.view.ToolbarV2View toolbar
    ) {
        // Runs before any field is assigned, as Java requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.okButton = okButton;
        this.bubbleImage = bubbleImage;
        this.amountInput = amountInput;
        this.dueNumberInput = dueNumberInput;
        this.asteriskLabel = asteriskLabel;
        this.availableAmountLabel = availableAmountLabel;
        this.descriptionLabel = descriptionLabel;
        this.dueNumberLabel = dueNumberLabel;
        this.exampleLabel = exampleLabel;
        this.legalsLabel = legalsLabel;
        this.modalityLabel = modalityLabel;
        this.repartitionLabel = repartitionLabel;
        this.titleLabel = titleLabel;
        this.actionsLayout = actionsLayout;
        this.modalitiesList = modalitiesList;
        this.scrollView = scrollView;
        this.repartitionSeekbar = repartitionSeekbar;
        this.bottomSeparator = bottomSeparator;
        this.toolbar = toolbar;
    }

}
