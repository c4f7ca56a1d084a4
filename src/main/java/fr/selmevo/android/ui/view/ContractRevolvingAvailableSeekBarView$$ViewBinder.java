/*
 * Binds the min and max labels, the amount field, the amount label and the SelmevoSeekBar of the
 * seek bar view to its fields, casting each found view to the field's type. unbind nulls all five
 * fields. ContractRevolvingAvailableSeekBarView.onFinishInflate runs this through ButterKnife.bind
 * before it wires its listeners.
 */
package fr.selmevo.android.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.widget.SelmevoSeekBar;

public class ContractRevolvingAvailableSeekBarView$$ViewBinder<T extends ContractRevolvingAvailableSeekBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id is an error reported with the quoted field name, so the layout must contain all
    // five views.
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_min, "field 'mMinView'");
    target.mMinView = finder.castView(view, R.id.contract_revolving_transfer_seekbar_min, "field 'mMinView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_max, "field 'mMaxView'");
    target.mMaxView = finder.castView(view, R.id.contract_revolving_transfer_seekbar_max, "field 'mMaxView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_current, "field 'mEditView'");
    target.mEditView = finder.castView(view, R.id.contract_revolving_transfer_seekbar_current, "field 'mEditView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_textview, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.contract_revolving_transfer_seekbar_textview, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar, "field 'mSeekBarView'");
    target.mSeekBarView = finder.castView(view, R.id.contract_revolving_transfer_seekbar, "field 'mSeekBarView'");
  }

  /**
   * The view's methods dereference these fields, so none of them should run after unbind.
   */
  @Override public void unbind(T target) {
    target.mMinView = null;
    target.mMaxView = null;
    target.mEditView = null;
    target.mTextView = null;
    target.mSeekBarView = null;
  }
}
