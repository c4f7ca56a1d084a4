/*
 * Checks fund-transfer inputs against the inclusive limits of a SPECIAL modality; other modalities
 * put no limit on the amount.
 */
package fr.selmevo.android.v3.util.business

import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality

object FundTransferUtil {

    fun isDueNumberInRange(dueNumber: Int?, modality: FundTransferModality.SPECIAL): Boolean {
        // A null due number is never in range, so this returns false.
        return dueNumber in modality.dueNumberRangeMin..modality.dueNumberRangeMax
    }

    fun isAmountInRange(amount: Int, modality: FundTransferModality): Boolean {
        return when (modality) {
            is FundTransferModality.SPECIAL -> (amount in modality.amountRangeMin..modality.amountRangeMax)
            else -> true
        }
    }
}
