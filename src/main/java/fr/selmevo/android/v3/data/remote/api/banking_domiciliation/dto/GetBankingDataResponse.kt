/*
 * Holds the banking details returned for a contract, mapped by Gson from JSON keys; every field is
 * nullable, so a key missing from the response yields null.
 */
package fr.selmevo.android.v3.data.remote.api.banking_domiciliation.dto

import com.google.gson.annotations.SerializedName

data class GetBankingDataResponse(
    @SerializedName("contractId")
    val contractId: String?,
    @SerializedName("bic")
    val bic: String?,
    @SerializedName("iban")
    val iban: String?,
    @SerializedName("holder")
    val holder: String?,
    @SerializedName("bankLabel")
    val bankLabel: String?,
    @SerializedName("creditorLabel")
    val creditorLabel: String?,
    @SerializedName("accountId")
    val accountId: String?,
)
