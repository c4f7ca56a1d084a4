/*
 * Binds the contract_header_content view to ContractHeaderView.mContentView and clears it on
 * unbind. No cast is needed because the field is a plain View, and a missing id fails the bind.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ContractHeaderView$$ViewBinder<T extends ContractHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_header_content, "field 'mContentView'");
    target.mContentView = view;
  }

  @Override public void unbind(T target) {
    target.mContentView = null;
  }
}
