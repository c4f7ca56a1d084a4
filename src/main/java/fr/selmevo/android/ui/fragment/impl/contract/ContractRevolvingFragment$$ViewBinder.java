/*
 * Connects the revolving-contract fragment to its inflated layout through ButterKnife's Finder.
 * bind first lets the parent binder set up the views it handles. It then finds each required view
 * by resource id in source, casts it to the type of the matching fragment field and stores it on
 * the target. For tappable views it also installs a debouncing click listener that calls a
 * fragment method. unbind runs the parent's unbind and then nulls every field bind assigned, in
 * the same order; bind can only succeed once the layout that holds all these ids exists.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

/**
 * The bound on T lets this binder serve ContractRevolvingFragment or any subclass of it. Extending
 * the parent binder leaves the fields declared on AbsContractFragment to that class.
 */
public class ContractRevolvingFragment$$ViewBinder<T extends ContractRevolvingFragment>
        extends AbsContractFragment$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so inherited fields are already in place before any field or listener of this
        // fragment is set.
        super.bind(finder, target, source);
        View view;
        // One lookup serves both the field and the click handler, which is why the description
        // names both. The local view variable is reused for every view that also gets a listener.
        view = finder.findRequiredView(source, R.id.contract_transactions_more,
                "field 'mTransactionsMoreView' and method 'onMoreClickOnTransactions'");
        // castView checks the found view against the declared field type, a Button here, and names
        // the field in the error if the layout element is of another type.
        target.mTransactionsMoreView = finder.castView(view, R.id.contract_transactions_more,
                "field 'mTransactionsMoreView'");
        // DebouncingOnClickListener drops further clicks until the main thread has moved past the
        // first one, so a quick double tap calls the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The fragment method takes no argument, so the tapped view p0 is not passed on.
                target.onMoreClickOnTransactions();
            }
        });
        // Same pattern as above for the special-operations list: field, type check and a show-all
        // handler.
        view = finder.findRequiredView(source, R.id.contract_special_transactions_more,
                "field 'mSpecialTransactionsMoreView' and method 'onMoreClickOnSpecialTransactions'");
        target.mSpecialTransactionsMoreView = finder.castView(view,
                R.id.contract_special_transactions_more, "field 'mSpecialTransactionsMoreView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClickOnSpecialTransactions();
            }
        });
        // For views without a listener, the lookup and the cast sit in one expression. The
        // description is given to both steps so either failure names the field.
        target.mHeaderView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_revolving_header, "field 'mHeaderView'"), R.id.contract_revolving_header, "field 'mHeaderView'");
        target.mCircularProgressBar = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_revolving_progressBar, "field 'mCircularProgressBar'"), R.id.contract_revolving_progressBar, "field 'mCircularProgressBar'");
        target.mAmountTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_revolving_amount, "field 'mAmountTextView'"), R.id.contract_revolving_amount, "field 'mAmountTextView'");
        target.mNextMonthlyPaymentTitleTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_header_revolving_next_monthly_payment_title,
                "field 'mNextMonthlyPaymentTitleTextView'"), R.id.contract_header_revolving_next_monthly_payment_title, "field 'mNextMonthlyPaymentTitleTextView'");
        target.mNextMonthlyPaymentTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_header_revolving_next_monthly_payment,
                "field 'mNextMonthlyPaymentTextView'"), R.id.contract_header_revolving_next_monthly_payment, "field 'mNextMonthlyPaymentTextView'");
        // The field is declared as a plain View, so no cast step is needed.
        target.mNextPaymentAdditionalInfoView = finder.findRequiredView(source,
                R.id.contract_revolving_next_payment_additional_info_view, "field 'mNextPaymentAdditionalInfoView'");
        target.mLastMonthAmountTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_header_revolving_last_month_amount,
                "field 'mLastMonthAmountTextView'"), R.id.contract_header_revolving_last_month_amount, "field 'mLastMonthAmountTextView'");
        target.mLastMonthDescriptionTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_header_revolving_last_month_description,
                "field 'mLastMonthDescriptionTextView'"), R.id.contract_header_revolving_last_month_description, "field 'mLastMonthDescriptionTextView'");
        target.mCurrentAmountTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_header_revolving_current_amount,
                "field 'mCurrentAmountTextView'"), R.id.contract_header_revolving_current_amount, "field 'mCurrentAmountTextView'");
        target.mCurrentDescriptionTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_header_revolving_current_description,
                "field 'mCurrentDescriptionTextView'"), R.id.contract_header_revolving_current_description, "field 'mCurrentDescriptionTextView'");
        target.mDateUntilTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_header_revolving_date_until,
                "field 'mDateUntilTextView'"), R.id.contract_header_revolving_date_until, "field 'mDateUntilTextView'");
        target.mDateFromTextView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_header_revolving_date_from,
                "field 'mDateFromTextView'"), R.id.contract_header_revolving_date_from, "field 'mDateFromTextView'");
        // The transaction title is kept as a plain View because the fragment only toggles its
        // visibility.
        target.mTransactionTitle = finder.findRequiredView(source, R.id.contract_transactions_title,
                "field 'mTransactionTitle'");
        target.mTransactionsListView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_transactions,
                "field 'mTransactionsListView'"), R.id.contract_transactions, "field 'mTransactionsListView'");
        target.mOperationsDivider = finder.findRequiredView(source, R.id.divider_operations,
                "field 'mOperationsDivider'");
        target.mSpecialTransactionTitle = finder.findRequiredView(source,
                R.id.contract_special_transactions_title,
                "field 'mSpecialTransactionTitle'");
        target.mSpecialTransactionsListView = finder.castView((View) finder.findRequiredView(source,
                R.id.contract_special_transactions,
                "field 'mSpecialTransactionsListView'"), R.id.contract_special_transactions,
                "field 'mSpecialTransactionsListView'");
        target.mSpecialOperationsContainer = finder.findRequiredView(source,
                R.id.contract_revolving_special_operations_container,
                "field 'mSpecialOperationsContainer'");
        target.mWithoutSpecialOperationsAmount = finder.castView((View)
                finder.findRequiredView(source, R.id.contract_revolving_without_special_ops,
                        "field 'mWithoutSpecialOperationsAmount'"), R.id.contract_revolving_without_special_ops,
                "field 'mWithoutSpecialOperationsAmount'");
        target.mSpecialOperationsDueAmount = finder.castView((View)
                finder.findRequiredView(source, R.id.contract_revolving_due_amount,
                        "field 'mSpecialOperationsDueAmount'"), R.id.contract_revolving_due_amount,
                "field 'mSpecialOperationsDueAmount'");
        target.mSpecialOperationsAmount = finder.castView((View)
                finder.findRequiredView(source, R.id.contract_revolving_with_special_ops,
                        "field 'mSpecialOperationsAmount'"), R.id.contract_revolving_with_special_ops,
                "field 'mSpecialOperationsAmount'");
        // The bank container is a plain View; the fragment shows it only when a domiciliation
        // label exists, and fills the two text views below.
        target.mBankInfosContainer = finder.findRequiredView(source,
                R.id.contract_revolving_bank_account_container,
                "field 'mBankInfosContainer'");
        target.mBankDomiciliationLabel = finder.castView((View)
                finder.findRequiredView(source, R.id.contract_revolving_domicialiation,
                        "field 'mBankDomiciliationLabel'"), R.id.contract_revolving_domicialiation,
                "field 'mBankDomiciliationLabel'");
        target.mBankAccountNumber = finder.castView((View)
                finder.findRequiredView(source, R.id.contract_revolving_associated_bank_account,
                        "field 'mBankAccountNumber'"), R.id.contract_revolving_associated_bank_account,
                "field 'mBankAccountNumber'");
        // This arrow and the label bound next share clickOnStatementExpand, so tapping either one
        // toggles the statement buttons in the same way.
        view = finder.findRequiredView(source, R.id.action_statement_expand,
                "field 'actionStatementExpand' and method 'clickOnStatementExpand'");
        // Assigned without castView because the field is declared as View.
        target.actionStatementExpand = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the transaction handlers, this one receives the tapped view, which the
                // fragment passes to its click logging.
                target.clickOnStatementExpand(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.label_statement_expand,
                "field 'labelStatementExpand' and method 'clickOnStatementExpand'");
        target.labelStatementExpand = finder.castView(view, R.id.label_statement_expand,
                "field 'labelStatementExpand'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnStatementExpand(p0);
            }
        });
        // The download and redirect buttons each get their own handler; the expand toggle decides
        // whether they are visible.
        view = finder.findRequiredView(source, R.id.action_statement_download,
                "field 'actionStatementDownload' and method 'clickOnStatementDownload'");
        target.actionStatementDownload = finder.castView(view, R.id.action_statement_download,
                "field 'actionStatementDownload'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnStatementDownload(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.action_statement_redirect,
                "field 'actionStatementRedirect' and method 'clickOnStatementRedirect'");
        target.actionStatementRedirect = finder.castView(view, R.id.action_statement_redirect,
                "field 'actionStatementRedirect'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnStatementRedirect(p0);
            }
        });
        target.mExpensesDistributionContextView = finder.findRequiredView(source,
                R.id.contract_header_revolving_expenses_distribution_context,
                "field 'mExpensesDistributionContextView'");
        // The transfer button is shown or hidden by the fragment according to the contract's
        // fund-transfer authorization.
        view = finder.findRequiredView(source, R.id.contract_transfer_money,
                "field 'mTransferMoneyButton' and method 'onTransferMoneyClick'");
        target.mTransferMoneyButton = finder.castView(view, R.id.contract_transfer_money,
                "field 'mTransferMoneyButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTransferMoneyClick();
            }
        });
        target.mTegTitleTextView = finder.castView((View)
                finder.findRequiredView(source, R.id.contract_credit_teg_title, "field 'mTegTitleTextView'"), R.id.contract_credit_teg_title, "field 'mTegTitleTextView'");
        // Tapping this header starts card activation. Like actionStatementExpand, it is stored as
        // a plain View.
        view = finder.findRequiredView(source, R.id.view_soclear_header,
                "field 'viewSoclearHeader' and method 'onClickActivateCard'");
        target.viewSoclearHeader = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickActivateCard();
            }
        });
        target.viewSoclearSection = finder.findRequiredView(source, R.id.view_soclear_section,
                "field 'viewSoclearSection'");
        target.labelSoclear = finder.castView(finder.findRequiredView(source, R.id.label_soclear,
                        "field 'labelSoclear'"), R.id.label_soclear,
                "field 'labelSoclear'");
        // The link under the card section opens the card-advantages screen when the contract has a
        // benefits URL.
        view = finder.findRequiredView(source, R.id.action_soclear,
                "field 'actionSoclear' and method 'onClickShowMoreCardAdvantages'");
        target.actionSoclear = finder.castView(view, R.id.action_soclear,
                "field 'actionSoclear'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowMoreCardAdvantages();
            }
        });
        // The fidelity block follows: its container, divider, two labels and six purchase images,
        // which the fragment fills according to the purchase count.
        target.viewFidelity = finder.findRequiredView(source, R.id.view_fidelity, "field 'viewFidelity'");
        target.dividerFidelity = finder.findRequiredView(source, R.id.divider_fidelity,
                "field 'dividerFidelity'");
        target.labelSubtitleFidelity = finder.castView((View)
                finder.findRequiredView(source, R.id.label_subtitle_fidelity,
                        "field 'labelSubtitleFidelity'"), R.id.label_subtitle_fidelity,
                "field 'labelSubtitleFidelity'");
        target.labelFooterFidelity = finder.castView((View)
                finder.findRequiredView(source, R.id.label_footer_fidelity,
                        "field 'labelFooterFidelity'"), R.id.label_footer_fidelity, "field 'labelFooterFidelity'");
        target.imagePurchase1 = finder.castView((View)
                finder.findRequiredView(source, R.id.image_purchase_1,
                        "field 'imagePurchase1'"), R.id.image_purchase_1, "field 'imagePurchase1'");
        target.imagePurchase2 = finder.castView((View)
                finder.findRequiredView(source, R.id.image_purchase_2,
                        "field 'imagePurchase2'"), R.id.image_purchase_2, "field 'imagePurchase2'");
        target.imagePurchase3 = finder.castView((View)
                finder.findRequiredView(source, R.id.image_purchase_3,
                        "field 'imagePurchase3'"), R.id.image_purchase_3, "field 'imagePurchase3'");
        target.imagePurchase4 = finder.castView((View)
                finder.findRequiredView(source, R.id.image_purchase_4,
                        "field 'imagePurchase4'"), R.id.image_purchase_4, "field 'imagePurchase4'");
        target.imagePurchase5 = finder.castView((View)
                finder.findRequiredView(source, R.id.image_purchase_5,
                        "field 'imagePurchase5'"), R.id.image_purchase_5, "field 'imagePurchase5'");
        target.imagePurchase6 = finder.castView((View)
                finder.findRequiredView(source, R.id.image_purchase_6,
                        "field 'imagePurchase6'"), R.id.image_purchase_6, "field 'imagePurchase6'");
        // modale and the four views after it form one popup. The fragment reuses it for either a
        // purchase-arbitration prompt or a card-order prompt.
        target.viewFooter = finder.findRequiredView(source, R.id.view_footer, "field 'viewFooter'");
        target.modale = finder.findRequiredView(source, R.id.layout_modale, "field 'modale'");
        target.ivModale = finder.castView((View)
                finder.findRequiredView(source, R.id.iv_modale,
                        "field 'ivModale'"), R.id.iv_modale, "field 'ivModale'");
        target.tvModaleTitle = finder.castView((View)
                finder.findRequiredView(source, R.id.tv_modale_title,
                        "field 'tvModaleTitle'"), R.id.tv_modale_title, "field 'tvModaleTitle'");
        target.tvModaleContent = finder.castView((View)
                finder.findRequiredView(source, R.id.tv_modale_content,
                        "field 'tvModaleContent'"), R.id.tv_modale_content, "field 'tvModaleContent'");
        target.tvModaleRedirect = finder.castView((View)
                finder.findRequiredView(source, R.id.tv_modale_redirect,
                        "field 'tvModaleRedirect'"), R.id.tv_modale_redirect, "field 'tvModaleRedirect'");

        // No field is assigned for this id here; only the click handler is attached, and the view
        // variable is reused once more.
        view = finder.findRequiredView(source, R.id.contract_without_insurance_button,
                "method 'onClickShowMoreInsuranceButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The fragment opens the borrower-insurance screen from this call only when the
                // contract carries a product, an insurance and its URL.
                target.onClickShowMoreInsuranceButton(p0);
            }
        });
    }

    /**
     * Has to mirror bind. Any field added there needs a matching null here, or the fragment keeps
     * a reference to a view from a layout that has been torn down.
     */
    @Override
    public void unbind(T target) {
        // Parent fields are cleared first, in the same order bind uses.
        super.unbind(target);
        // Only the fragment's references are dropped; the click listeners set in bind stay
        // attached to their views.
        target.mTransactionsMoreView = null;
        target.mSpecialTransactionsMoreView = null;
        target.mHeaderView = null;
        target.mCircularProgressBar = null;
        target.mAmountTextView = null;
        target.mNextMonthlyPaymentTitleTextView = null;
        target.mNextMonthlyPaymentTextView = null;
        target.mNextPaymentAdditionalInfoView = null;
        target.mLastMonthAmountTextView = null;
        target.mLastMonthDescriptionTextView = null;
        target.mCurrentAmountTextView = null;
        target.mCurrentDescriptionTextView = null;
        target.mDateUntilTextView = null;
        target.mDateFromTextView = null;
        target.mTransactionTitle = null;
        target.mTransactionsListView = null;
        target.mOperationsDivider = null;
        target.mSpecialTransactionTitle = null;
        target.mSpecialTransactionsListView = null;
        target.mSpecialOperationsContainer = null;
        target.mWithoutSpecialOperationsAmount = null;
        target.mSpecialOperationsDueAmount = null;
        target.mSpecialOperationsAmount = null;
        target.mBankInfosContainer = null;
        target.mBankDomiciliationLabel = null;
        target.mBankAccountNumber = null;
        target.actionStatementExpand = null;
        target.labelStatementExpand = null;
        target.actionStatementDownload = null;
        target.actionStatementRedirect = null;
        target.mExpensesDistributionContextView = null;
        target.mTransferMoneyButton = null;
        target.mTegTitleTextView = null;
        target.viewSoclearHeader = null;
        target.viewSoclearSection = null;
        target.labelSoclear = null;
        target.actionSoclear = null;
        target.viewFidelity = null;
        target.dividerFidelity = null;
        target.labelSubtitleFidelity = null;
        target.labelFooterFidelity = null;
        target.imagePurchase1 = null;
        target.imagePurchase2 = null;
        target.imagePurchase3 = null;
        target.imagePurchase4 = null;
        target.imagePurchase5 = null;
        target.imagePurchase6 = null;
        target.viewFooter = null;
        target.modale = null;
        target.ivModale = null;
        target.tvModaleTitle = null;
        target.tvModaleContent = null;
        target.tvModaleRedirect = null;
    }
}
