/*
 * Wires the contact screen's six buttons to click handlers on the fragment. bind looks each view
 * up by id in the given source and attaches a debouncing listener that forwards the clicked view
 * to the matching target method. Nothing is stored on the target, so unbind has nothing to clear.
 */
package fr.selmevo.android.ui.fragment.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with this description string in its message, when the layout has no
    // view with this id, so binding stops at the first button the layout lacks.
    view = finder.findRequiredView(source, R.id.contact_us_sav_selmevo_button, "method 'onClickContactSelmevoButton'");
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // been re-enabled on the main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickContactSelmevoButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us_sav_partner_button, "method 'onClickContactPartnerSAVButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickContactPartnerSAVButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us_sav_orchestra_button, "method 'onClickContactOrchestraSAVButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickContactOrchestraSAVButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us_sav_viaxel_button, "method 'onClickContactViaxelSAVButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickContactViaxelSAVButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us_sav_creditlift_button, "method 'onClickContactCreditliftSAVButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickContactCreditliftSAVButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_us_sos_card_button, "method 'onClickSosCardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClickSosCardButton(clickedView);
      }
    });
  }

  /**
   * Left empty because bind only attaches listeners and assigns no fields on the target.
   */
  @Override public void unbind(T target) {
  }
}
