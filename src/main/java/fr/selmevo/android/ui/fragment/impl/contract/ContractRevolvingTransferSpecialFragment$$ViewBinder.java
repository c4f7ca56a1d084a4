/*
 * Binds the special-transfer fragment's four extra views after the parent binder has bound the
 * shared ones, and clears them again on unbind. Each view is required, so a layout lacking any of
 * these ids makes bind throw instead of leaving a null field.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ContractRevolvingTransferSpecialFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.contract.ContractRevolvingTransferSpecialFragment> extends fr.selmevo.android.ui.fragment.impl.contract.AbsContractRevolvingTransferFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first and unbound first below; this subclass only adds its own four.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_special_desc, "field 'mSpecialDescView'");
    target.mSpecialDescView = finder.castView(view, R.id.contract_revolving_transfer_special_desc, "field 'mSpecialDescView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_duration_container, "field 'mDurationContainer'");
    target.mDurationContainer = finder.castView(view, R.id.contract_revolving_transfer_duration_container, "field 'mDurationContainer'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_icon, "field 'mIconView'");
    target.mIconView = finder.castView(view, R.id.contract_revolving_transfer_icon, "field 'mIconView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_example, "field 'mExampleView'");
    target.mExampleView = finder.castView(view, R.id.contract_revolving_transfer_example, "field 'mExampleView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the references on unbind lets the destroyed view hierarchy be released while the
    // fragment instance lives on.
    target.mSpecialDescView = null;
    target.mDurationContainer = null;
    target.mIconView = null;
    target.mExampleView = null;
  }
}
