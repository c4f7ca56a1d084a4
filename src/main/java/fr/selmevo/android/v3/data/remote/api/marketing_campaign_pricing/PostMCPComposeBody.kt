package fr.selmevo.android.v3.data.remote.api.marketing_campaign_pricing

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Body of the POST compose request
 */
data class PostMCPComposeBody (

    @SerializedName("amount")
    val amount: Double? = null,

    @SerializedName("dueNumber")
    val dueNumber: Int? = null,

    @SerializedName("type")
    val type: String = "RevolvingDerogatory",

    @SerializedName("date")
    val date: String = SimpleDateFormat("yyyyMMdd", Locale.FRANCE).format(Date())

)
