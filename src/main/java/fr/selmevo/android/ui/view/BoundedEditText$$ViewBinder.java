/*
 * Connects the four views of a BoundedEditText layout to the widget's fields. bind looks up each
 * id in the source, casts the view to the field's type and stores it, and unbind clears the same
 * four fields. ButterKnife.bind in BoundedEditText.onFinishInflate reaches this class.
 */
package fr.selmevo.android.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class BoundedEditText$$ViewBinder<T extends BoundedEditText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so an absent id fails the bind with an error that names the quoted
    // field.
    view = finder.findRequiredView(source, R.id.left_bound, "field 'mLeftBound'");
    target.mLeftBound = finder.castView(view, R.id.left_bound, "field 'mLeftBound'");
    view = finder.findRequiredView(source, R.id.right_bound, "field 'mRightBound'");
    target.mRightBound = finder.castView(view, R.id.right_bound, "field 'mRightBound'");
    view = finder.findRequiredView(source, R.id.amount_textview, "field 'mAmountView'");
    target.mAmountView = finder.castView(view, R.id.amount_textview, "field 'mAmountView'");
    view = finder.findRequiredView(source, R.id.current_amount, "field 'mAmountEditView'");
    target.mAmountEditView = finder.castView(view, R.id.current_amount, "field 'mAmountEditView'");
  }

  @Override public void unbind(T target) {
    target.mLeftBound = null;
    target.mRightBound = null;
    target.mAmountView = null;
    target.mAmountEditView = null;
  }
}
