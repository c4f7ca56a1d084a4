/*
 * Binds the activation screen's toolbar, texts, card image, button container and main button to
 * RevCardActivationFragment by id. It also attaches two debounced click listeners: the notice text
 * calls handlePhoneCall and the main button calls handleMainAction, and each handler receives the
 * tapped view. Every lookup is required, so a layout that lacks any of these ids throws during
 * binding. castView throws when a view is not of the field's type.
 */
package fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarV2View;

public class RevCardActivationFragment$$ViewBinder<T extends RevCardActivationFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.view_toolbar, "field 'viewToolbar'");
        target.viewToolbar = (ToolbarV2View)finder.castView(view, R.id.view_toolbar, "field 'viewToolbar'");
        view = (View)finder.findRequiredView(source, R.id.card_activation_title, "field 'cardActivationTitle'");
        target.cardActivationTitle = (TextView)finder.castView(view, R.id.card_activation_title, "field 'cardActivationTitle'");
        view = (View)finder.findRequiredView(source, R.id.card_activation_main_description, "field 'cardActivationMainDescription'");
        target.cardActivationMainDescription = (TextView)finder.castView(view, R.id.card_activation_main_description, "field 'cardActivationMainDescription'");
        view = (View)finder.findRequiredView(source, R.id.card_activation_cb_numbers_label, "field 'cardActivationCbNumbersLabel'");
        target.cardActivationCbNumbersLabel = (TextView)finder.castView(view, R.id.card_activation_cb_numbers_label, "field 'cardActivationCbNumbersLabel'");
        view = (View)finder.findRequiredView(source, R.id.card_activation_cb_imageview, "field 'cardActivationCbImageview'");
        target.cardActivationCbImageview = (ImageView)finder.castView(view, R.id.card_activation_cb_imageview, "field 'cardActivationCbImageview'");
        // This view is both a field and a click target, and the description string names both uses
        // so a failure message covers either.
        view = (View)finder.findRequiredView(source, R.id.card_activation_notice, "field 'cardActivationNotice' and method 'handlePhoneCall'");
        target.cardActivationNotice = (TextView)finder.castView(view, R.id.card_activation_notice, "field 'cardActivationNotice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.handlePhoneCall(clicked);
            }
        });
        // The container is stored as a plain View with no cast, since the field's type is View.
        target.mButtonContainer = (View)finder.findRequiredView(source, R.id.card_activation_action_container, "field 'mButtonContainer'");
        view = (View)finder.findRequiredView(source, R.id.card_activation_action_main, "field 'mActivateButton' and method 'handleMainAction'");
        target.mActivateButton = (Button)finder.castView(view, R.id.card_activation_action_main, "field 'mActivateButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                // The tapped view is passed on so the handler can log which view was clicked.
                target.handleMainAction(clicked);
            }
        });
    }

    /**
     * Nulls all eight bound view fields so the fragment drops its references; the two click
     * listeners stay on their views.
     */
    public void unbind(T target) {
        target.viewToolbar = null;
        target.cardActivationTitle = null;
        target.cardActivationMainDescription = null;
        target.cardActivationCbNumbersLabel = null;
        target.cardActivationCbImageview = null;
        target.cardActivationNotice = null;
        target.mButtonContainer = null;
        target.mActivateButton = null;
    }
}
