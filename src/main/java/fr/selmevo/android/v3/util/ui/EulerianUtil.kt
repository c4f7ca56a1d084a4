/*
 * Builds flat string maps that describe a fund transfer and passes them to
 * EulerianHelper.sendCategorizedPage, with one call for the simulation step and one for the
 * confirmation step. Both methods use the same category, the same page name value and mostly the
 * same keys, so renaming a key in one usually needs the same change in the other. Every numeric
 * field becomes text through toString. Each map is built from a list of pairs with toMap, so a
 * repeated key would keep only its last value.
 */
package fr.selmevo.android.v3.util.ui

import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferSimulation
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferValidation
import fr.selmevo.android.v3.util.extension.roundTo

internal object EulerianUtil {

    /**
     * Sends the simulation page with email set to "false". The new amount is
     * availableCapitalAmount minus utilizationAmount, passed through roundTo(2): 1000.0 available
     * and 250.0 used gives 750.0 before rounding.
     */
    fun sendSimulation(transfer: FundTransferSimulation) {
        EulerianHelper.sendCategorizedPage(
            "renouvelable",
            "renouvelable-simulation",
            true,
            listOf(
                "rtgpagename" to "virement",
                "rtgreviddevis" to transfer.contractId,
                "rtgrevtypecontrat" to transfer.applicationCode,
                "rtgrevtypeproduit" to transfer.productType,
                "rtgrevtaeg" to transfer.taeg.toString(),
                "rtgrevtauxdeb" to transfer.debtorRate.toString(),
                "rtgrevsimulation" to transfer.utilizationAmount.toString(),
                "rtgrevancienmontant" to transfer.availableCapitalAmount.toString(),
                "rtgrevnouveaumontant" to (transfer.availableCapitalAmount - transfer.utilizationAmount).roundTo(2).toString(),
                "rtgrevnbmensualite" to transfer.dueNumber.toString(),
                "rtgrevmensualite" to transfer.monthlyPaymentAmount.toString(),
                "rtgrevdernieremensualite" to transfer.lastMonthlyPaymentAmount.toString(),
                "rtgrevanciennemensualite" to transfer.oldGlobalMonthlyPaymentAmount.toString(),
                "rtgrevnouvellemensualite" to transfer.newGlobalMonthlyPaymentAmount.toString(),
                "rtgrevassurance" to transfer.amountOfFirstMonthlyInsurance.toString(),
                "email" to "false",
            ).toMap()
        )
    }

    /**
     * Sends the confirmation page with the simulation's fields plus a few more. It adds
     * rtgvirement "1" and sends contractId under both rtgreviddevis and rtgrevidutil. It also
     * repeats utilizationAmount as rtgrevmontant and sets email to "true".
     */
    fun sendConfirmation(transfer: FundTransferValidation) {
        EulerianHelper.sendCategorizedPage(
            "renouvelable",
            "renouvelable-confirmation",
            true,
            listOf(
                "rtgpagename" to "virement",
                "rtgvirement" to "1",
                "rtgreviddevis" to transfer.contractId,
                "rtgrevidutil" to transfer.contractId,
                "rtgrevtypecontrat" to transfer.applicationCode,
                "rtgrevtypeproduit" to transfer.productType,
                "rtgrevtaeg" to transfer.taeg.toString(),
                "rtgrevtauxdeb" to transfer.debtorRate.toString(),
                "rtgrevsimulation" to transfer.utilizationAmount.toString(),
                "rtgrevmontant" to transfer.utilizationAmount.toString(),
                "rtgrevancienmontant" to transfer.availableCapitalAmount.toString(),
                "rtgrevnouveaumontant" to (transfer.availableCapitalAmount - transfer.utilizationAmount).roundTo(2).toString(),
                "rtgrevnbmensualite" to transfer.dueNumber.toString(),
                "rtgrevmensualite" to transfer.monthlyPaymentAmount.toString(),
                "rtgrevdernieremensualite" to transfer.lastMonthlyPaymentAmount.toString(),
                "rtgrevanciennemensualite" to transfer.oldGlobalMonthlyPaymentAmount.toString(),
                "rtgrevnouvellemensualite" to transfer.newGlobalMonthlyPaymentAmount.toString(),
                "rtgrevassurance" to transfer.amountOfFirstMonthlyInsurance.toString(),
                "email" to "true",
            ).toMap()
        )
    }
}
