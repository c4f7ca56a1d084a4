/*
 * Wires RedirectDialogFragment to its inflated layout. It stores the description label and the
 * copy action in fields, and routes clicks on the copy, confirm and close views to the fragment's
 * handlers. Every lookup is required, so a layout missing any of these four ids fails at bind
 * time.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class RedirectDialogFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.contract.RedirectDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_description, "field 'labelDescription'");
    target.labelDescription = finder.castView(view, R.id.label_description, "field 'labelDescription'");
    view = finder.findRequiredView(source, R.id.action_copy, "field 'actionCopy' and method 'clickOnCopy'");
    target.actionCopy = finder.castView(view, R.id.action_copy, "field 'actionCopy'");
    // A debouncing listener ignores a click that arrives before the re-enable from the previous
    // click has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnCopy(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_confirm, "method 'clickOnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnConfirm(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_close, "method 'clickOnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnClose(p0);
      }
    });
  }

  /**
   * Only the two view fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(final T target) {
    target.labelDescription = null;
    target.actionCopy = null;
  }
}
