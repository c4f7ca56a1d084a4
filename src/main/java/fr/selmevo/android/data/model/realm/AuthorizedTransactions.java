/*
 * Realm-persisted set of yes/no permissions for six kinds of transaction, among them fund
 * transfer, capital gain, monthly payment pause and credit card order and activation. The values
 * are stored as set. The fund transfer getter also requires a remote configuration flag, so the
 * stored value and the reported one can differ.
 */
package fr.selmevo.android.data.model.realm;

import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider;

import io.realm.RealmObject;

public class AuthorizedTransactions extends RealmObject {

    /**
     * Every flag defaults to false, so an operation counts as not authorized until its setter is
     * called with true.
     */
    private boolean fundTransferAuthorized;
    private boolean capitalGainAuthorized;
    private boolean expensesDistributionAuthorized;
    private boolean monthlyPaymentPauseAuthorized;
    private boolean creditCardOrderAuthorized;
    private boolean creditCardActivationAuthorized;

    public boolean getCapitalGainAuthorized() {
        return capitalGainAuthorized;
    }

    public boolean getExpensesDistributionAuthorized() {
        return expensesDistributionAuthorized;
    }

    public boolean getFundTransferAuthorized() {
        // Returns true only when both the stored flag and
        // RemoteConfigProvider.isFundTransferReworkEnabled() are true. For example, stored true
        // with the remote flag off gives false, even right after setFundTransferAuthorized(true).
        return fundTransferAuthorized && RemoteConfigProvider.isFundTransferReworkEnabled();
    }

    public boolean getMonthlyPaymentPauseAuthorized() {
        return monthlyPaymentPauseAuthorized;
    }

    public boolean isCreditCardActivationAuthorized() { return creditCardActivationAuthorized; }

    public boolean isCreditCardOrderAuthorized() { return creditCardOrderAuthorized; }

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

    public void setCreditCardActivationAuthorized(boolean creditCardActivationAuthorized) { this.creditCardActivationAuthorized = creditCardActivationAuthorized; }

    public void setCreditCardOrderAuthorized(boolean creditCardOrderAuthorized) { this.creditCardOrderAuthorized = creditCardOrderAuthorized; }
}
