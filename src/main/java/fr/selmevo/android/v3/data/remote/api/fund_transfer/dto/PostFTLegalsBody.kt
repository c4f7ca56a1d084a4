/*
 * Request body listing the loan amounts to simulate, serialized to JSON.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

/**
 * Built without arguments, it sends a one-element list holding 1000 under the simulationAmounts
 * key.
 */
data class PostFTLegalsBody(
    @SerializedName("simulationAmounts") val amounts: List<Int> = listOf(1000)
)
