/*
 * Holds the result of a fund transfer simulation for a revolving contract, merging fields already
 * stored on the contract with figures returned by the simulate call. create is the only shown
 * builder that reads both sources: it pulls contract identity and current amounts from the
 * RevolvingContract, takes the simulated amounts from the PostFTSimulateResponse, and parses the
 * first payment date. The instance is immutable and Serializable, and its expiration date is
 * derived once from two of its fields. Equality, hashing and toString are written out by hand over
 * the same seventeen constructor fields.
 */
package fr.selmevo.android.v3.data.repository.fund_transfer.dto

import fr.selmevo.android.data.model.realm.RevolvingContract
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTSimulateResponse
import fr.selmevo.android.v3.util.extension.calculateExpirationDate
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Arguments are positional and most are Double, so swapping two amounts still compiles and
 * silently changes meaning; callers must keep this exact order.
 */
class FundTransferSimulation(val contractId: String, val applicationCode: String,
    val productType: String,
    val availableCapitalAmount: Double,
    val lastMonthlyPaymentAmount: Double,
    val utilizationAmount: Double,
    val monthlyPaymentAmount: Double,
    val dueNumber: Int,
    val amountOfTotalCostWithInsurance: Double,
    val amountOfLastDueDateWithInsurance: Double,
    val amountOfFirstMonthlyInsurance: Double,
    val taeg: Double,
    val debtorRate: Double,
    val firstPaymentDate: Date,
    val totalInsuranceAmount: Double,
    val newGlobalMonthlyPaymentAmount: Double,
    val oldGlobalMonthlyPaymentAmount: Double
) : Serializable {

    /**
     * Computed once at construction from firstPaymentDate and dueNumber and never recomputed. It
     * is left out of equals, hashCode and toString, so two simulations compare equal whenever
     * their inputs match.
     */
    val expirationDate: Date = calculateExpirationDate(firstPaymentDate, dueNumber)

    /**
     * Doubles are compared with compareTo instead of ==, so NaN equals NaN and 0.0 differs from
     * -0.0. This matches Double.hashCode, which keeps equal objects hashing equally; any field
     * added here must also be added to hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FundTransferSimulation) return false

        if (contractId != other.contractId) return false
        if (applicationCode != other.applicationCode) return false
        if (productType != other.productType) return false
        if (availableCapitalAmount.compareTo(other.availableCapitalAmount) != 0) return false
        if (lastMonthlyPaymentAmount.compareTo(other.lastMonthlyPaymentAmount) != 0) return false
        if (utilizationAmount.compareTo(other.utilizationAmount) != 0) return false
        if (monthlyPaymentAmount.compareTo(other.monthlyPaymentAmount) != 0) return false
        if (dueNumber != other.dueNumber) return false
        if (amountOfTotalCostWithInsurance.compareTo(other.amountOfTotalCostWithInsurance) != 0) return false
        if (amountOfLastDueDateWithInsurance.compareTo(other.amountOfLastDueDateWithInsurance) != 0) return false
        if (amountOfFirstMonthlyInsurance.compareTo(other.amountOfFirstMonthlyInsurance) != 0) return false
        if (taeg.compareTo(other.taeg) != 0) return false
        if (debtorRate.compareTo(other.debtorRate) != 0) return false
        if (firstPaymentDate != other.firstPaymentDate) return false
        if (totalInsuranceAmount.compareTo(other.totalInsuranceAmount) != 0) return false
        if (newGlobalMonthlyPaymentAmount.compareTo(other.newGlobalMonthlyPaymentAmount) != 0) return false
        if (oldGlobalMonthlyPaymentAmount.compareTo(other.oldGlobalMonthlyPaymentAmount) != 0) return false

        return true
    }

    companion object {
        /**
         * Static on the outer class, so Java serialization uses it; changing it makes previously
         * serialized instances fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = -2857095358309607474L

        /**
         * Returns null as soon as any required contract or response field is null, so a partial
         * response yields no simulation rather than one with default values.
         */
        fun create(
            response: PostFTSimulateResponse,
            contract: RevolvingContract
        ): FundTransferSimulation? {
            val contractId = contract.contractId ?: return null
            val applicationCode = contract.applicationCode ?: return null
            val productType = contract.product?.type ?: return null
            // These two contract amounts are taken as they are, with no null check, unlike the
            // other contract fields above.
            val availableCapitalAmount = contract.availableCapitalAmount
            val monthlyPaymentAmount = contract.monthlyPaymentAmount
            val utilizationAmount = response.utilizationAmount ?: return null
            val monthlyPaymentAmountDataResponse =
                response.monthlyPaymentAmount ?: return null
            val dueNumber = response.dueNumber ?: return null
            val amountOfTotalCostWithInsurance =
                response.amountOfTotalCostWithInsurance ?: return null
            val amountOfLastDueDateWithInsurance =
                response.amountOfLastDueDateWithInsurance ?: return null
            val amountOfFirstMonthlyInsurance =
                response.amountOfFirstMonthlyInsurance ?: return null
            val taeg = response.taeg ?: return null
            val debtorRate = response.debtorRate ?: return null
            val firstPaymentDateString = response.firstPaymentDate ?: return null
            val totalInsuranceAmount = response.totalInsuranceAmount ?: return null
            val newGlobalMonthlyPaymentAmount =
                response.newGlobalMonthlyPaymentAmount ?: return null
            val oldGlobalMonthlyPaymentAmount =
                response.oldGlobalMonthlyPaymentAmount ?: return null
            // Built inside each call, so SimpleDateFormat, which is not thread-safe, is never
            // shared between threads.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
            // Unlike missing fields, an unparseable string does not produce null here: parse
            // throws ParseException, which propagates out of create.
            val firstPaymentDate = dateFormat.parse(firstPaymentDateString) as Date

            // The contract's current monthly payment becomes the last monthly payment amount
            return FundTransferSimulation(
                contractId, applicationCode, productType, availableCapitalAmount, monthlyPaymentAmount,
                utilizationAmount, monthlyPaymentAmountDataResponse, dueNumber,
                amountOfTotalCostWithInsurance, amountOfLastDueDateWithInsurance,
                amountOfFirstMonthlyInsurance, taeg, debtorRate, firstPaymentDate, totalInsuranceAmount,
                newGlobalMonthlyPaymentAmount, oldGlobalMonthlyPaymentAmount
            )
        }
    }

    /**
     * Uses the usual 31-multiplier fold over the fields in the same order as equals, with
     * dueNumber added directly as an Int. Overflow wraps silently, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = contractId.hashCode()
        result = 31 * result + applicationCode.hashCode()
        result = 31 * result + productType.hashCode()
        result = 31 * result + availableCapitalAmount.hashCode()
        result = 31 * result + lastMonthlyPaymentAmount.hashCode()
        result = 31 * result + utilizationAmount.hashCode()
        result = 31 * result + monthlyPaymentAmount.hashCode()
        result = 31 * result + dueNumber
        result = 31 * result + amountOfTotalCostWithInsurance.hashCode()
        result = 31 * result + amountOfLastDueDateWithInsurance.hashCode()
        result = 31 * result + amountOfFirstMonthlyInsurance.hashCode()
        result = 31 * result + taeg.hashCode()
        result = 31 * result + debtorRate.hashCode()
        result = 31 * result + firstPaymentDate.hashCode()
        result = 31 * result + totalInsuranceAmount.hashCode()
        result = 31 * result + newGlobalMonthlyPaymentAmount.hashCode()
        result = 31 * result + oldGlobalMonthlyPaymentAmount.hashCode()
        return result
    }

    /**
     * Lists every constructor field but not expirationDate, so logs show the inputs but not the
     * derived date.
     */
    override fun toString(): String {
        return "FundTransferSimulation(" +
                "contractId=$contractId, " +
                "applicationCode=$applicationCode, " +
                "productType=$productType, " +
                "availableCapitalAmount=$availableCapitalAmount, " +
                "lastMonthlyPaymentAmount=$lastMonthlyPaymentAmount, " +
                "utilizationAmount=$utilizationAmount, " +
                "monthlyPaymentAmount=$monthlyPaymentAmount, " +
                "dueNumber=$dueNumber, " +
                "amountOfTotalCostWithInsurance=$amountOfTotalCostWithInsurance, " +
                "amountOfLastDueDateWithInsurance=$amountOfLastDueDateWithInsurance, " +
                "amountOfFirstMonthlyInsurance=$amountOfFirstMonthlyInsurance, " +
                "taeg=$taeg, " +
                "debtorRate=$debtorRate, " +
                "firstPaymentDate=$firstPaymentDate, " +
                "totalInsuranceAmount=$totalInsuranceAmount, " +
                "newGlobalMonthlyPaymentAmount=$newGlobalMonthlyPaymentAmount, " +
                "oldGlobalMonthlyPaymentAmount=$oldGlobalMonthlyPaymentAmount)"
    }
}
