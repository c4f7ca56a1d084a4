/*
 * Binds AbsContractMenuActivity's views when ButterKnife.bind runs. It looks up the required menu
 * list, wires the close button to onCloseClick through a click listener that ignores rapid repeat
 * taps, and reads the default divider height in pixels. A missing view makes findRequiredView
 * throw, and unbind clears only the list reference.
 */
package fr.selmevo.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class AbsContractMenuActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.AbsContractMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_menu_list, "field 'mLinearListView'");
    target.mLinearListView = finder.castView(view, R.id.contract_menu_list, "field 'mLinearListView'");
    view = finder.findRequiredView(source, R.id.contract_menu_close, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseClick();
      }
    });
    target.mDefaultDividerHeight = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.contract_menu_default_divider);
  }

  @Override public void unbind(T target) {
    target.mLinearListView = null;
  }
}
