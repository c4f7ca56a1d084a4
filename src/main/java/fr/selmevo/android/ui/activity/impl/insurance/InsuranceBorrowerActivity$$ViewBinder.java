/*
 * Looks up the insurance screen's footer, call view, scroll view, web view and toolbar in the
 * source by id and stores them in the activity's fields. findRequiredView fails on any missing id,
 * and castView adapts a view to its field's declared type. unbind clears the same five references
 * so the activity stops holding its views after teardown.
 */
package fr.selmevo.android.ui.activity.impl.insurance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InsuranceBorrowerActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.insurance.InsuranceBorrowerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The footer is both a field and a click target, so the description used in error messages
        // names both uses.
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.insurance_recall_footer, "field 'mParentFooterView' and method 'onClickFooterView'");
        target.mParentFooterView = view;
        // The footer click goes through a debouncing listener, so a second tap arriving before the
        // listener re-enables is ignored; it only forwards to onClickFooterView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFooterView();
            }
        });
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.call_insurance_view, "field 'mCallInsuranceView'");
        target.mCallInsuranceView = view;
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.insurance_borrower_scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, fr.selmevo.android.R.id.insurance_borrower_scroll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.insurance_borrower_webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, fr.selmevo.android.R.id.insurance_borrower_webview, "field 'mWebView'");
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.insurance_borrower_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, fr.selmevo.android.R.id.insurance_borrower_toolbar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.mParentFooterView = null;
        target.mCallInsuranceView = null;
        target.mScrollView = null;
        target.mWebView = null;
        target.mToolbar = null;
    }
}
