/*
 * Models financing options from a marketing campaign pricing response as a closed set: a deferred
 * option holding a month count, a special option with amount and due-number ranges plus a rate,
 * and a base option with an empty id and no dates. fromResponse parses both dates and then picks
 * the variant by the filled field: a non-blank scaleCode takes precedence over a non-blank
 * offerId. Any missing required field throws IllegalArgumentException with a numbered message
 * instead of returning null, so callers must catch it.
 */
package fr.selmevo.android.v3.data.repository.fund_transfer.dto

import fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing.PostMCPComposeModality
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

sealed class FundTransferModality(
    val id : String,
    val creationDate : Date?,
    val expirationDate : Date?
) : Serializable {

    class DEFERRED(
        code : String,
        creationDate : Date,
        expirationDate : Date,
        val deferredMonthNumber : Int
    ) : FundTransferModality(
        id = code,
        creationDate = creationDate,
        expirationDate = expirationDate
    )

    class SPECIAL(
        code : String,
        creationDate : Date,
        expirationDate : Date,
        val amountRangeMin : Int,
        val amountRangeMax : Int,
        val dueNumberRangeMin : Int,
        val dueNumberRangeMax : Int,
        val taeg : Double
    ) : FundTransferModality(
        id = code,
        creationDate = creationDate,
        expirationDate = expirationDate
    )

    /**
     * fromResponse never builds this variant.
     */
    class BASE : FundTransferModality(
        id = "",
        creationDate = null,
        expirationDate = null
    )

    companion object {

        fun fromResponse(response : PostMCPComposeModality) : FundTransferModality {

            // Expects an eight-digit year-month-day string. SimpleDateFormat is lenient by
            // default, so an out-of-range month or day rolls over instead of failing. Text that
            // cannot be parsed throws ParseException rather than IllegalArgumentException.
            val creationDate = response.creationDate?.let {
                    date -> SimpleDateFormat("yyyyMMdd", Locale.FRANCE).parse(date)
            }

            val expirationDate = response.expirationDate?.let {
                    date -> SimpleDateFormat("yyyyMMdd", Locale.FRANCE).parse(date)
            }

            // The id and both dates are required by every produced variant, so they are checked
            // once before the variant is chosen.
            return if (response.id == null || creationDate == null || expirationDate == null) {

                throw IllegalArgumentException("Invalid mapping for PostMCPComposeRoot: 1")

            } else {

                if (!response.scaleCode.isNullOrBlank()) {

                    val rate = response.rates

                    // Only the first entry of rates is read, and any further entries are ignored.
                    // An empty or null list leaves all five values null, which ends in error 2.
                    val minCreditAmount = rate?.firstOrNull()?.minCreditAmount
                    val maxCreditAmount = rate?.firstOrNull()?.maxCreditAmount
                    val minDueNumber = rate?.firstOrNull()?.minDueNumber
                    val maxDueNumber = rate?.firstOrNull()?.maxDueNumber
                    val annualPercentageRate = rate?.firstOrNull()?.annualPercentageRate

                    if (minCreditAmount != null && maxCreditAmount != null && minDueNumber != null && maxDueNumber != null && annualPercentageRate != null) {

                        SPECIAL(
                            code = response.id!!,
                            creationDate = creationDate,
                            expirationDate = expirationDate,
                            amountRangeMin = minCreditAmount,
                            amountRangeMax = maxCreditAmount,
                            dueNumberRangeMin = minDueNumber,
                            dueNumberRangeMax = maxDueNumber,
                            taeg = annualPercentageRate
                        )

                    } else {
                        throw IllegalArgumentException("Invalid mapping for PostMCPComposeRoot: 2")
                    }

                } else if (!response.offerId.isNullOrBlank()) {

                    // offerId only selects this branch; its value is not stored, and the variant
                    // keeps response.id as its id.
                    val deferredMonthNumber = response.deferredMonthNumber

                    if (deferredMonthNumber != null) {

                        DEFERRED(
                            code = response.id!!,
                            creationDate = creationDate,
                            expirationDate = expirationDate,
                            deferredMonthNumber = deferredMonthNumber
                        )

                    } else {
                        throw IllegalArgumentException("Invalid mapping for PostMCPComposeRoot: 3")
                    }

                } else {
                    // Reached when scaleCode and offerId are both null or blank.
                    throw IllegalArgumentException("Invalid mapping for PostMCPComposeRoot: 4")
                }

            }

        }

    }

}
