/*
 * Binds the revolving dossier fragment's ten own views after the parent binder has bound the
 * shared dossier views, and releases them on unbind. Every lookup uses findRequiredView, so the
 * layout must contain each id or binding fails. Views held as a concrete type, such as
 * CircularProgressBar, TextView or LinearLayout, pass through castView with the same id and a
 * field description. The bank container stays a plain View because it is only shown or hidden.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.CircularProgressBar;
import fr.selmevo.android.ui.view.ContractHeaderView;

/**
 * The type bound on T ties this binder to DossierRevolvingFragment or its subclasses. This lets it
 * write the fragment's package-private fields directly.
 */
public class DossierRevolvingFragment$$ViewBinder<T extends DossierRevolvingFragment> extends AbsDossierFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent bind must come first so the shared fields exist before this fragment's own fields
    // are filled. The same finder and source are passed down.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.dossier_revolving_header, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.dossier_revolving_header, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.dossier_revolving_progressBar, "field 'mCircularProgressBar'");
    target.mCircularProgressBar = finder.castView(view, R.id.dossier_revolving_progressBar, "field 'mCircularProgressBar'");
    view = finder.findRequiredView(source, R.id.dossier_revolving_amount, "field 'mAmountTextView'");
    target.mAmountTextView = finder.castView(view, R.id.dossier_revolving_amount, "field 'mAmountTextView'");
    // The bank container has no cast because the fragment only toggles its visibility.
    view = finder.findRequiredView(source, R.id.dossier_revolving_bank_account_container, "field 'mBankInfosContainer'");
    target.mBankInfosContainer = view;
    view = finder.findRequiredView(source, R.id.dossier_revolving_domicialiation, "field 'mBankDomiciliationLabel'");
    target.mBankDomiciliationLabel = finder.castView(view, R.id.dossier_revolving_domicialiation, "field 'mBankDomiciliationLabel'");
    view = finder.findRequiredView(source, R.id.dossier_revolving_associated_bank_account, "field 'mBankAccountNumber'");
    target.mBankAccountNumber = finder.castView(view, R.id.dossier_revolving_associated_bank_account, "field 'mBankAccountNumber'");
    view = finder.findRequiredView(source, R.id.dossier_credit_teg_title, "field 'mTegTitleTextView'");
    target.mTegTitleTextView = finder.castView(view, R.id.dossier_credit_teg_title, "field 'mTegTitleTextView'");
    view = finder.findRequiredView(source, R.id.dossier_revolving_funding_date_layout, "field 'mFundingDateLayout'");
    // The funding-date layout is cast to LinearLayout to match the field's declared type. A
    // different view class at that id would fail the cast.
    target.mFundingDateLayout = finder.castView(view, R.id.dossier_revolving_funding_date_layout, "field 'mFundingDateLayout'");
    view = finder.findRequiredView(source, R.id.dossier_revolving_date_title, "field 'mDateTitle'");
    target.mDateTitle = finder.castView(view, R.id.dossier_revolving_date_title, "field 'mDateTitle'");
    view = finder.findRequiredView(source, R.id.dossier_revolving_initial_date, "field 'mInitialDate'");
    target.mInitialDate = finder.castView(view, R.id.dossier_revolving_initial_date, "field 'mInitialDate'");
  }

  @Override public void unbind(T target) {
    // The parent clears the shared fields first. Then each of the ten fields bound above is set to
    // null.
    super.unbind(target);

    target.mHeaderView = null;
    target.mCircularProgressBar = null;
    target.mAmountTextView = null;
    target.mBankInfosContainer = null;
    target.mBankDomiciliationLabel = null;
    target.mBankAccountNumber = null;
    target.mTegTitleTextView = null;
    target.mFundingDateLayout = null;
    target.mDateTitle = null;
    target.mInitialDate = null;
  }
}
