/*
 * Looks up the six slot TextViews of a ScadOtpText by id, tv_key_1 to tv_key_6, and stores them in
 * tvKey1 to tvKey6, while unbind sets all six back to null. Each lookup fails with the quoted
 * field name if the id is missing or the view is not a TextView.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ScadOtpText$$ViewBinder<T extends ScadOtpText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_key_1, "field 'tvKey1'");
    target.tvKey1 = finder.<TextView>castView(view, R.id.tv_key_1, "field 'tvKey1'");
    view = finder.findRequiredView(source, R.id.tv_key_2, "field 'tvKey2'");
    target.tvKey2 = finder.<TextView>castView(view, R.id.tv_key_2, "field 'tvKey2'");
    view = finder.findRequiredView(source, R.id.tv_key_3, "field 'tvKey3'");
    target.tvKey3 = finder.<TextView>castView(view, R.id.tv_key_3, "field 'tvKey3'");
    view = finder.findRequiredView(source, R.id.tv_key_4, "field 'tvKey4'");
    target.tvKey4 = finder.<TextView>castView(view, R.id.tv_key_4, "field 'tvKey4'");
    view = finder.findRequiredView(source, R.id.tv_key_5, "field 'tvKey5'");
    target.tvKey5 = finder.<TextView>castView(view, R.id.tv_key_5, "field 'tvKey5'");
    view = finder.findRequiredView(source, R.id.tv_key_6, "field 'tvKey6'");
    target.tvKey6 = finder.<TextView>castView(view, R.id.tv_key_6, "field 'tvKey6'");
  }

  @Override public void unbind(T target) {
    // After unbind, the clear, appendDigit and getValue methods would dereference null fields, so
    // the view must be bound again before further use.
    target.tvKey1 = null;
    target.tvKey2 = null;
    target.tvKey3 = null;
    target.tvKey4 = null;
    target.tvKey5 = null;
    target.tvKey6 = null;
  }
}
