/*
 * Binds the nine views of one transaction row to the matching fields of a TransactionVH and clears
 * them again. ButterKnife calls bind with the row view as source, then unbind when the holder is
 * released. Every lookup goes through findRequiredView, so a row layout without one of these ids
 * fails at bind time instead of leaving a null field.
 */
package fr.selmevo.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ScadTransactionAdapter$TransactionVH$$ViewBinder<T extends ScadTransactionAdapter.TransactionVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when the id is missing from the row.
    view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
    target.layoutRoot = view;
    view = finder.findRequiredView(source, R.id.label_name, "field 'labelName'");
    // castView converts the found view to the field's declared type, while layoutRoot,
    // actionBiometry, actionCode and actionCancel are plain View fields and are assigned as found.
    target.labelName = finder.castView(view, R.id.label_name, "field 'labelName'");
    view = finder.findRequiredView(source, R.id.label_amount, "field 'labelAmount'");
    target.labelAmount = finder.castView(view, R.id.label_amount, "field 'labelAmount'");
    view = finder.findRequiredView(source, R.id.label_date, "field 'labelDate'");
    target.labelDate = finder.castView(view, R.id.label_date, "field 'labelDate'");
    view = finder.findRequiredView(source, R.id.image_expand, "field 'imageExpand'");
    target.imageExpand = finder.castView(view, R.id.image_expand, "field 'imageExpand'");
    view = finder.findRequiredView(source, R.id.action_biometry, "field 'actionBiometry'");
    target.actionBiometry = view;
    view = finder.findRequiredView(source, R.id.label_or, "field 'labelOr'");
    target.labelOr = finder.castView(view, R.id.label_or, "field 'labelOr'");
    view = finder.findRequiredView(source, R.id.action_code, "field 'actionCode'");
    target.actionCode = view;
    view = finder.findRequiredView(source, R.id.action_cancel, "field 'actionCancel'");
    target.actionCancel = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling each field set in bind drops the holder's references to the row views, so this list
    // must stay in step with bind.
    target.layoutRoot = null;
    target.labelName = null;
    target.labelAmount = null;
    target.labelDate = null;
    target.imageExpand = null;
    target.actionBiometry = null;
    target.labelOr = null;
    target.actionCode = null;
    target.actionCancel = null;
  }
}
