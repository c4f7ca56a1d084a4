/*
 * Combines a revolving contract with a fund-transfer validation response into one immutable,
 * Serializable value. The companion's create copies identifiers and current amounts from the
 * contract, takes the simulated figures from the response, and turns the response's first payment
 * date string into a Date. It keeps no shared state and needs no prior calls.
 */
package fr.selmevo.android.v3.data.repository.fund_transfer.dto

import fr.selmevo.android.data.model.realm.RevolvingContract
import fr.selmevo.android.v3.data.remote.api.fund_transfer.dto.PostFTValidateResponse
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * lastMonthlyPaymentAmount holds the contract's current monthly payment, while
 * monthlyPaymentAmount holds the figure from the response, so the two can be compared side by
 * side.
 */
data class FundTransferValidation(
    val contractId: String,
    val applicationCode: String,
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
    val oldGlobalMonthlyPaymentAmount: Double,
    val iban: String
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps Java serialization from deriving one from the class
         * shape, so stored or passed instances stay readable while the field list stays
         * compatible.
         */
        private const val serialVersionUID = 8737667830261552310

        // Returns null as soon as any required value is missing from the contract or the response.
        fun create(response: PostFTValidateResponse, contract: RevolvingContract): FundTransferValidation? {
            val contractId = contract.contractId ?: return null
            val applicationCode = contract.applicationCode ?: return null
            // The safe call means a contract with no product also yields null, not just a product
            // with no type.
            val productType = contract.product?.type ?: return null

            // These two contract values are assigned straight to non-null Double fields with no
            // fallback, so the contract already exposes them as non-null.
            val availableCapitalAmount = contract.availableCapitalAmount
            val lastMonthlyPaymentAmount = contract.monthlyPaymentAmount

            val utilizationAmount = response.utilizationAmount ?: return null
            val amountOfMonthlyPayment = response.monthlyPaymentAmount ?: return null

            val dueNumber = response.dueNumber ?: return null
            val amountOfTotalCostWithInsurance = response.amountOfTotalCostWithInsurance ?: return null
            val amountOfLastDueDateWithInsurance = response.amountOfLastDueDateWithInsurance ?: return null
            val amountOfFirstMonthlyInsurance = response.amountOfFirstMonthlyInsurance ?: return null
            val taeg = response.taeg ?: return null
            val debtorRate = response.debtorRate ?: return null
            // The date stays a string here and is parsed only when the object is built, after
            // every null check has passed.
            val firstDueDate = response.firstPaymentDate ?: return null
            val totalInsuranceAmount = response.totalInsuranceAmount ?: return null
            val newGlobalMonthlyPayment = response.newGlobalMonthlyPaymentAmount ?: return null
            val oldGlobalMonthlyPayment = response.oldGlobalMonthlyPaymentAmount ?: return null
            val iban = response.iban ?: return null
            // A new SimpleDateFormat is made on each call, so no formatter instance is shared
            // between threads. Text that does not parse as yyyy-MM-dd makes parse throw
            // ParseException rather than return null.
            return FundTransferValidation(
                contractId = contractId,
                applicationCode = applicationCode,
                productType = productType,
                availableCapitalAmount = availableCapitalAmount,
                lastMonthlyPaymentAmount = lastMonthlyPaymentAmount,
                utilizationAmount = utilizationAmount,
                monthlyPaymentAmount = amountOfMonthlyPayment,
                dueNumber = dueNumber,
                amountOfTotalCostWithInsurance = amountOfTotalCostWithInsurance,
                amountOfLastDueDateWithInsurance = amountOfLastDueDateWithInsurance,
                amountOfFirstMonthlyInsurance = amountOfFirstMonthlyInsurance,
                taeg = taeg,
                debtorRate = debtorRate,
                firstPaymentDate = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).parse(firstDueDate) as Date,
                totalInsuranceAmount = totalInsuranceAmount,
                newGlobalMonthlyPaymentAmount = newGlobalMonthlyPayment,
                oldGlobalMonthlyPaymentAmount = oldGlobalMonthlyPayment,
                iban = iban
            )
        }
    }
}
