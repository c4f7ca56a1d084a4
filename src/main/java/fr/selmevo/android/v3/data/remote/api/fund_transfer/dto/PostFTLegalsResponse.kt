/*
 * Top-level reply to the legals request: a list of simulation roots and an ORIAS number string.
 */
package fr.selmevo.android.v3.data.remote.api.fund_transfer.dto

import com.google.gson.annotations.SerializedName

data class PostFTLegalsResponse(
    @SerializedName("listSimulation") val simulations: List<PostFTLegalsSimulationRoot>,
    @SerializedName("oriasNumber") val oriasNumber: String
)
