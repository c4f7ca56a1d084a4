/*
 * Carries one loan simulation result (payment amounts, rates, fees, totals, term and a report
 * code) and moves it between Android components through a Parcel. writeToParcel writes the eleven
 * own fields plus the inherited dueNumber in a fixed order, and the Parcel constructor reads them
 * back in that same order. Both lists must therefore change together. The CREATOR field is what
 * Android uses to rebuild an instance, and it delegates to the protected constructor.
 */
package fr.selmevo.android.data.model.ws.response;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"SameParameterValue", "unused"})
public class ProjectLoanSimulation extends AbsProjectSimulation implements Parcelable {
    private double annualDebitRate;
    private double annualGlobalEffectiveRate;
    private double dossierFeesAmount;
    private int loanTerm;
    private double monthlyInsuranceAmount;
    private double monthlyPaymentAmountRounded;
    private double monthlyPaymentAmountWithInsurancesAndServices;
    private double monthlyPaymentAmountWithoutInsurancesAndServices;
    private double owedTotalAmount;
    private double owedTotalWithoutInsurancesAmount;
    private int report;

    // Being the only declared constructor, it stops the compiler from adding a default one. It
    // reads nine doubles and then three ints. A Parcel holds no field names, so a read out of step
    // with writeToParcel would silently place one field's value into another.
    protected ProjectLoanSimulation(Parcel in) {
        super();
        monthlyPaymentAmountRounded = in.readDouble();
        monthlyPaymentAmountWithInsurancesAndServices = in.readDouble();
        monthlyPaymentAmountWithoutInsurancesAndServices = in.readDouble();
        monthlyInsuranceAmount = in.readDouble();
        dossierFeesAmount = in.readDouble();
        annualGlobalEffectiveRate = in.readDouble();
        annualDebitRate = in.readDouble();
        owedTotalAmount = in.readDouble();
        owedTotalWithoutInsurancesAmount = in.readDouble();
        // After the nine doubles come the three ints in the order loanTerm, report, and then the
        // inherited dueNumber.
        loanTerm = in.readInt();
        report = in.readInt();
        // dueNumber is declared in the superclass, not here; it is the last value in the stream.
        dueNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(monthlyPaymentAmountRounded);
        parcel.writeDouble(monthlyPaymentAmountWithInsurancesAndServices);
        parcel.writeDouble(monthlyPaymentAmountWithoutInsurancesAndServices);
        parcel.writeDouble(monthlyInsuranceAmount);
        parcel.writeDouble(dossierFeesAmount);
        parcel.writeDouble(annualGlobalEffectiveRate);
        parcel.writeDouble(annualDebitRate);
        parcel.writeDouble(owedTotalAmount);
        parcel.writeDouble(owedTotalWithoutInsurancesAmount);
        parcel.writeInt(loanTerm);
        parcel.writeInt(report);
        parcel.writeInt(dueNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getAnnualDebitRate() {
        return annualDebitRate;
    }

    public double getAnnualGlobalEffectiveRate() {
        return annualGlobalEffectiveRate;
    }

    public double getDossierFeesAmount() {
        return dossierFeesAmount;
    }

    public int getLoanTerm() {
        return loanTerm;
    }

    public double getMonthlyInsuranceAmount() {
        return monthlyInsuranceAmount;
    }

    public double getMonthlyPaymentAmountRounded() {
        return monthlyPaymentAmountRounded;
    }

    public double getMonthlyPaymentAmountWithInsurancesAndServices() {
        return monthlyPaymentAmountWithInsurancesAndServices;
    }

    public double getMonthlyPaymentAmountWithoutInsurancesAndServices() {
        return monthlyPaymentAmountWithoutInsurancesAndServices;
    }

    public double getOwedTotalAmount() {
        return owedTotalAmount;
    }

    public double getOwedTotalWithoutInsurancesAmount() {
        return owedTotalWithoutInsurancesAmount;
    }

    public int getReport() {
        return report;
    }

    public void setAnnualDebitRate(double annualDebitRate) {
        this.annualDebitRate = annualDebitRate;
    }

    public void setAnnualGlobalEffectiveRate(double annualGlobalEffectiveRate) {
        this.annualGlobalEffectiveRate = annualGlobalEffectiveRate;
    }

    public void setDossierFeesAmount(double dossierFeesAmount) {
        this.dossierFeesAmount = dossierFeesAmount;
    }

    public void setLoanTerm(int loanTerm) {
        this.loanTerm = loanTerm;
    }

    public void setMonthlyInsuranceAmount(double monthlyInsuranceAmount) {
        this.monthlyInsuranceAmount = monthlyInsuranceAmount;
    }

    public void setMonthlyPaymentAmountRounded(double monthlyPaymentAmountRounded) {
        this.monthlyPaymentAmountRounded = monthlyPaymentAmountRounded;
    }

    public void setMonthlyPaymentAmountWithInsurancesAndServices(double monthlyPaymentAmountWithInsurancesAndServices) {
        this.monthlyPaymentAmountWithInsurancesAndServices = monthlyPaymentAmountWithInsurancesAndServices;
    }

    public void setMonthlyPaymentAmountWithoutInsurancesAndServices(double monthlyPaymentAmountWithoutInsurancesAndServices) {
        this.monthlyPaymentAmountWithoutInsurancesAndServices = monthlyPaymentAmountWithoutInsurancesAndServices;
    }

    public void setOwedTotalAmount(double owedTotalAmount) {
        this.owedTotalAmount = owedTotalAmount;
    }

    public void setOwedTotalWithoutInsurancesAmount(double owedTotalWithoutInsurancesAmount) {
        this.owedTotalWithoutInsurancesAmount = owedTotalWithoutInsurancesAmount;
    }

    public void setReport(int report) {
        this.report = report;
    }

    // Android looks up this public static field by name when unparcelling the class, for instance
    // from an Intent extra or a Bundle; createFromParcel simply delegates to the protected
    // constructor.
    public static final Creator<ProjectLoanSimulation> CREATOR = new Creator<ProjectLoanSimulation>() {
        @Override
        public ProjectLoanSimulation createFromParcel(Parcel in) {
            return new ProjectLoanSimulation(in);
        }

        @Override
        public ProjectLoanSimulation[] newArray(int size) {
            return new ProjectLoanSimulation[size];
        }
    };
}
