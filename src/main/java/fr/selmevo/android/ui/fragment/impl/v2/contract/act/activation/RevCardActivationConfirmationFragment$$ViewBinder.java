/*
 * Binds the confirmation screen's title, description, button container and main button by id, and
 * sends taps on that button to handleGoBack(). Each lookup throws if its id is absent from the
 * layout, and each cast throws on a type mismatch; the quoted field text goes into the message.
 */
package fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class RevCardActivationConfirmationFragment$$ViewBinder<T extends RevCardActivationConfirmationFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = (TextView)finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = (View)finder.findRequiredView(source, R.id.card_activation_main_description, "field 'cardActivationMainDescription'");
        target.cardActivationMainDescription = (TextView)finder.castView(view, R.id.card_activation_main_description, "field 'cardActivationMainDescription'");
        // The container is kept as a plain View, so no cast step is needed.
        target.mButtonContainer = (View)finder.findRequiredView(source, R.id.card_activation_action_container, "field 'mButtonContainer'");
        view = (View)finder.findRequiredView(source, R.id.card_activation_action_main, "field 'mActivateButton' and method 'handleGoBack'");
        target.mActivateButton = (Button)finder.castView(view, R.id.card_activation_action_main, "field 'mActivateButton'");
        // The same view serves as mActivateButton and as the go-back target; the debouncing
        // listener collapses rapid repeated taps into one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.handleGoBack();
            }
        });
    }

    public void unbind(T target) {
        target.toolbarTitle = null;
        target.cardActivationMainDescription = null;
        target.mButtonContainer = null;
        target.mActivateButton = null;
    }
}
