/*
 * Binds the confirm screen's toolbar, footer bar and OK button onto the activity's fields, casting
 * each to its widget type, and sends debounced OK clicks to handleOkAction. unbind nulls the three
 * fields so the activity no longer refers to the views.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class RevArbitrateConfirmActivity$$ViewBinder<T extends RevArbitrateConfirmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the OK listener captures it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_toolbar, "field 'mToolbar'");
    target.mToolbar = (ToolbarCenteredTitleLogoView) finder.castView(view, R.id.contract_revolving_distribution_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.layout_footer_btn_bar, "field 'layoutFooterBtnBar'");
    target.layoutFooterBtnBar = (LinearLayout) finder.castView(view, R.id.layout_footer_btn_bar, "field 'layoutFooterBtnBar'");
    // One lookup serves both the field and the click listener, and findRequiredView fails if
    // btn_ok is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'handleOkAction'");
    target.btnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.handleOkAction();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.layoutFooterBtnBar = null;
    target.btnOk = null;
  }
}
