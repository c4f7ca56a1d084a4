/*
 * Carries one revolving-credit simulation result and passes it through an Android Parcel.
 * writeToParcel writes the thirteen own fields plus the inherited dueNumber in one fixed order,
 * and the Parcel constructor reads them back in the same order. The types must also match pair by
 * pair, because reading a double where an int was written garbles every later value. Unlike the
 * loan variant, it also has a public no-argument constructor, so it can be built empty and filled
 * through setters, while CREATOR rebuilds it from a Parcel.
 */
package fr.selmevo.android.data.model.ws.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectRevolvingSimulation extends AbsProjectSimulation implements Parcelable {

    private double annualDebitRate;
    private double annualGlobalEffectiveRate;
    private int dueDay;
    private double firstDueDateWithInsuranceAmount;
    private double firstDueDateWithoutInsuranceAmount;
    private double firstMonthlyInsuranceT1Amount;
    /**
     * Stored as a long and sent with writeLong and readLong, so the full 64-bit value survives the
     * round trip.
     */
    private long firstPaymentDate;
    private boolean fixedRate;
    private double lastDueDateWithoutInsuranceAmount;
    private double monthlyPaymentAmount;
    private double totalDueWithInsuranceAmount;
    private double totalDueWithoutInsuranceAmount;
    private double utilizationAmount;

    /**
     * Leaves every number at zero and fixedRate false until the setters run.
     */
    public ProjectRevolvingSimulation() {
    }

    /**
     * Reads values interleaved by type: one double, one int (dueDay), nine doubles, one long, one
     * byte and a final int, mirroring writeToParcel step for step.
     */
    protected ProjectRevolvingSimulation(Parcel in) {
        super();

        utilizationAmount = in.readDouble();
        // dueDay sits second in the stream, between two doubles; moving it on only one side shifts
        // every read after it.
        dueDay = in.readInt();
        firstDueDateWithoutInsuranceAmount = in.readDouble();
        lastDueDateWithoutInsuranceAmount = in.readDouble();
        totalDueWithoutInsuranceAmount = in.readDouble();
        annualGlobalEffectiveRate = in.readDouble();
        annualDebitRate = in.readDouble();
        firstMonthlyInsuranceT1Amount = in.readDouble();
        firstDueDateWithInsuranceAmount = in.readDouble();
        monthlyPaymentAmount = in.readDouble();
        totalDueWithInsuranceAmount = in.readDouble();
        firstPaymentDate = in.readLong();
        // The flag travels as a single byte. Any non-zero byte reads back as true, and
        // writeToParcel only ever writes 1 or 0.
        fixedRate = in.readByte() != 0;
        // dueNumber is inherited from the superclass and is the final value in the stream.
        dueNumber = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(utilizationAmount);
        parcel.writeInt(dueDay);
        parcel.writeDouble(firstDueDateWithoutInsuranceAmount);
        parcel.writeDouble(lastDueDateWithoutInsuranceAmount);
        parcel.writeDouble(totalDueWithoutInsuranceAmount);
        parcel.writeDouble(annualGlobalEffectiveRate);
        parcel.writeDouble(annualDebitRate);
        parcel.writeDouble(firstMonthlyInsuranceT1Amount);
        parcel.writeDouble(firstDueDateWithInsuranceAmount);
        parcel.writeDouble(monthlyPaymentAmount);
        parcel.writeDouble(totalDueWithInsuranceAmount);
        parcel.writeLong(firstPaymentDate);
        parcel.writeByte((byte) (fixedRate ? 1 : 0));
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

    public int getDueDay() {
        return dueDay;
    }

    public double getFirstDueDateWithInsuranceAmount() {
        return firstDueDateWithInsuranceAmount;
    }

    public double getFirstDueDateWithoutInsuranceAmount() {
        return firstDueDateWithoutInsuranceAmount;
    }

    public double getFirstMonthlyInsuranceT1Amount() {
        return firstMonthlyInsuranceT1Amount;
    }

    public long getFirstPaymentDate() {
        return firstPaymentDate;
    }

    public boolean getFixedRate() {
        return fixedRate;
    }

    public double getLastDueDateWithoutInsuranceAmount() {
        return lastDueDateWithoutInsuranceAmount;
    }

    public double getMonthlyPaymentAmount() {
        return monthlyPaymentAmount;
    }

    public double getTotalDueWithInsuranceAmount() {
        return totalDueWithInsuranceAmount;
    }

    public double getTotalDueWithoutInsuranceAmount() {
        return totalDueWithoutInsuranceAmount;
    }

    public double getUtilizationAmount() {
        return utilizationAmount;
    }

    public void setAnnualDebitRate(double annualDebitRate) {
        this.annualDebitRate = annualDebitRate;
    }

    public void setAnnualGlobalEffectiveRate(double annualGlobalEffectiveRate) {
        this.annualGlobalEffectiveRate = annualGlobalEffectiveRate;
    }

    public void setDueDay(int dueDay) {
        this.dueDay = dueDay;
    }

    public void setFirstDueDateWithInsuranceAmount(double firstDueDateWithInsuranceAmount) {
        this.firstDueDateWithInsuranceAmount = firstDueDateWithInsuranceAmount;
    }

    public void setFirstDueDateWithoutInsuranceAmount(double firstDueDateWithoutInsuranceAmount) {
        this.firstDueDateWithoutInsuranceAmount = firstDueDateWithoutInsuranceAmount;
    }

    public void setFirstMonthlyInsuranceT1Amount(double firstMonthlyInsuranceT1Amount) {
        this.firstMonthlyInsuranceT1Amount = firstMonthlyInsuranceT1Amount;
    }

    public void setFirstPaymentDate(long firstPaymentDate) {
        this.firstPaymentDate = firstPaymentDate;
    }

    public void setFixedRate(boolean fixedRate) {
        this.fixedRate = fixedRate;
    }

    public void setLastDueDateWithoutInsuranceAmount(double lastDueDateWithoutInsuranceAmount) {
        this.lastDueDateWithoutInsuranceAmount = lastDueDateWithoutInsuranceAmount;
    }

    public void setMonthlyPaymentAmount(double monthlyPaymentAmount) {
        this.monthlyPaymentAmount = monthlyPaymentAmount;
    }

    public void setTotalDueWithInsuranceAmount(double totalDueWithInsuranceAmount) {
        this.totalDueWithInsuranceAmount = totalDueWithInsuranceAmount;
    }

    public void setTotalDueWithoutInsuranceAmount(double totalDueWithoutInsuranceAmount) {
        this.totalDueWithoutInsuranceAmount = totalDueWithoutInsuranceAmount;
    }

    public void setUtilizationAmount(double utilizationAmount) {
        this.utilizationAmount = utilizationAmount;
    }

    /**
     * Android finds this static field by name to unparcel the class; createFromParcel hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<ProjectRevolvingSimulation> CREATOR = new Creator<ProjectRevolvingSimulation>() {
        @Override
        public ProjectRevolvingSimulation createFromParcel(Parcel in) {
            return new ProjectRevolvingSimulation(in);
        }

        @Override
        public ProjectRevolvingSimulation[] newArray(int size) {
            return new ProjectRevolvingSimulation[size];
        }
    };
}
