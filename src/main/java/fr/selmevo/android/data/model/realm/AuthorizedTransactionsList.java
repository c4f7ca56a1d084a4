/*
 * Realm-persisted record of four yes/no permissions: fund transfer, capital gain, expenses
 * distribution and monthly payment pause. It mirrors the first four flags of
 * AuthorizedTransactions. It has no credit card flags, and its fund transfer getter does no remote
 * configuration check.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class AuthorizedTransactionsList extends RealmObject {

    /**
     * All flags default to false until set.
     */
    private boolean fundTransferAuthorized;
    private boolean capitalGainAuthorized;
    private boolean expensesDistributionAuthorized;
    private boolean monthlyPaymentPauseAuthorized;

    public boolean getCapitalGainAuthorized() {
        return capitalGainAuthorized;
    }

    public boolean getExpensesDistributionAuthorized() {
        return expensesDistributionAuthorized;
    }

    /**
     * Returns the stored value as is, unlike AuthorizedTransactions.getFundTransferAuthorized.
     */
    public boolean getFundTransferAuthorized() {
        return fundTransferAuthorized;
    }

    public boolean getMonthlyPaymentPauseAuthorized() {
        return monthlyPaymentPauseAuthorized;
    }

    public void setCapitalGainAuthorized(boolean capitalGainAuthorized) {
        this.capitalGainAuthorized = capitalGainAuthorized;
    }

    public void setExpensesDistributionAuthorized(boolean expensesDistributionAuthorized) {
        this.expensesDistributionAuthorized = expensesDistributionAuthorized;
    }

    public void setFundTransferAuthorized(boolean fundTransferAuthorized) {
        this.fundTransferAuthorized = fundTransferAuthorized;
    }

    public void setMonthlyPaymentPauseAuthorized(boolean monthlyPaymentPauseAuthorized) {
        this.monthlyPaymentPauseAuthorized = monthlyPaymentPauseAuthorized;
    }
}
