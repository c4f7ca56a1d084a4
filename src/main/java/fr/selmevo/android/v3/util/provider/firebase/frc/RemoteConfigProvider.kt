package fr.selmevo.android.v3.util.provider.firebase.frc

import android.app.Activity

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import fr.selmevo.android.R

import timber.log.Timber

object RemoteConfigProvider {

  /**
   * Initialize a configured FirebaseRemoteConfig instance.
   *
   * @return the FirebaseRemoteConfig from the default Firebase instance
   */
  private fun getRemoteConfig(): FirebaseRemoteConfig =
    FirebaseRemoteConfig.getInstance()
      .apply {
        // The minimum fetch interval is 43200 seconds, 12 hours; more frequent fetches are served
        // from cache.
        setConfigSettingsAsync(
          FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(43200L)
            .build()
        )
        // Bundled defaults supply values until a fetch succeeds, so every getter returns something
        // even offline.
        setDefaultsAsync(R.xml.firebase_remote_config_defaults)
      }

  /**
   * Checks whether Securicle feature is [enabled remotely][isSecuricleEnabled] and if the provided id is
   * [allowed][getAllowedCustomers] or
   * [matches one of the allowed suffixes][getAllowedSuffixes].
   *
   * Both the allowed customer ids and the allowed id suffixes can contain the wildcard string `*` : if present, every id will match.
   *
   * @param customerId the customer id to check, e.g. "123456"
   * @return true if the id is whitelisted, false otherwise
   */
  @JvmStatic
  fun isCustomerAllowed(customerId: String): Boolean =
    customerId.isNotBlank()
      && isSecuricleEnabled(getRemoteConfig())
      && (getAllowedCustomers(getRemoteConfig()).run { contains(WILDCARD_SYMBOL) || contains(customerId) }
      || getAllowedSuffixes(getRemoteConfig()).run {
      // Only the last character of the id is compared, so a suffix list of "4,6" admits "123456"
      // but not "123457". The id is known not to be blank here, so substring cannot fail.
      contains(WILDCARD_SYMBOL) || contains(customerId.substring(customerId.length - 1))
    })

  /**
   * Returns the minimum fund transfer amount from the remote config
   *
   * @return int the default value if error exist, else the remote value
   */
  @JvmStatic
  fun getMinFundTransferAmount(): Int =
    try {
      // An empty or non-numeric remote value fails to parse and falls back to 150.
      getRemoteConfig().getString(KEY_FFR_AMOUNT_MIN).toInt()
    } catch (e: NumberFormatException) {
      Timber.e(e)
      150
    }

  @JvmStatic
  fun isPrintempsRebrandEnabled() =
    getRemoteConfig().getBoolean(KEY_PRINTEMPS_BOOL)

  @JvmStatic
  fun getRebrandDate(): String =
    getRemoteConfig().getString(KEY_PRINTEMPS_DATE)

  @JvmStatic
  fun isFundTransferReworkEnabled() =
    getRemoteConfig().getBoolean(KEY_FFR)

  @JvmStatic
  fun isWebSubscriptionEnabled() =
    getRemoteConfig().getBoolean(KEY_WSUB_BOOL)

  fun isCustomerDataUpdateEnabled() =
    getRemoteConfig().getBoolean(KEY_CDU_BOOL)

  /**
   * Whether the card-order popup may be offered on revolving contracts.
   */
  @JvmStatic
  fun isCardOrderEnabled() =
    getRemoteConfig().getBoolean(KEY_CARD_ORDER_BOOL)

  /**
   * Fetches the remote config values, failures are logged
   */
  fun fetchRemoteConfig(caller: Activity) {
    getRemoteConfig()
      .fetchAndActivate()
      .addOnFailureListener(caller) { e -> logConfigError(e) }
  }

  /**
   * Reads the `securicle_allowed_customers` property from the remote config.
   *
   * @param frc the [FirebaseRemoteConfig] instance to use
   * @return the allowed customers as list of [String]
   */
  private fun getAllowedCustomers(frc: FirebaseRemoteConfig): List<String> {
    val allowedString = frc.getString(KEY_SCR_CUSTOMERS)
    // The string is split on commas with no trimming, so " 123" will not match "123"; an empty
    // value yields a list holding one empty string, which matches no non-blank id.
    return allowedString.split(",")
  }

  /**
   * Reads the `securicle_allowed_suffixes` property from the remote config.
   *
   * @param frc the [FirebaseRemoteConfig] instance to use
   * @return the allowed id suffixes as list of [String]
   */
  private fun getAllowedSuffixes(frc: FirebaseRemoteConfig): List<String> {
    val suffixesAsString: String = frc.getString(KEY_SCR_SUFFIXES)
    return suffixesAsString.split(",")
  }

  /**
   * Reads the `securicle_delay_resend_email_ms` property from the remote config.
   *
   * @return the delay (in milliseconds) before we allow another email
   */
  @JvmStatic
  fun getResendEmailDelayMs(): Long {
    // A value that is not a whole number falls back to 120000 ms, two minutes.
    return try {
      getRemoteConfig().getString(KEY_SCR_DELAY_MS)
        .toLong()
    } catch (e: NumberFormatException) {
      Timber.e(e)
      120000L
    }
  }

  /**
   * Reads whether the Securicle feature is enabled remotely
   */
  private fun isSecuricleEnabled(frc: FirebaseRemoteConfig): Boolean =
    frc.getBoolean(KEY_SCR_ENABLED)

  /**
   * Failures are only logged; the previously activated or default values stay in use.
   */
  private fun logConfigError(e: Exception) {
    Timber.e(e)
  }

  /**
   * A single "*" entry in either list admits every non-blank id, as long as the feature flag is
   * on.
   */
  private const val WILDCARD_SYMBOL = "*"
  private const val KEY_FFR = "fund_transfer_rework_enabled_2022_fix"
  private const val KEY_FFR_AMOUNT_MIN = "fund_transfer_use_amount_min_2022"
  private const val KEY_SCR_ENABLED = "securicle_enabled"
  private const val KEY_SCR_CUSTOMERS = "securicle_allowed_customers"
  private const val KEY_SCR_SUFFIXES = "securicle_allowed_suffixes"
  private const val KEY_SCR_DELAY_MS = "securicle_delay_resend_email_ms"
  private const val KEY_CDU_BOOL = "customer_data_update_enabled_2022"
  private const val KEY_WSUB_BOOL = "web_subscription_enabled"
  private const val KEY_CARD_ORDER_BOOL = "card_order_enabled"
  private const val KEY_PRINTEMPS_BOOL = "marketing_printemps_rebrand_enabled_2022"
  private const val KEY_PRINTEMPS_DATE = "marketing_printemps_rebrand_date_2022"
}
