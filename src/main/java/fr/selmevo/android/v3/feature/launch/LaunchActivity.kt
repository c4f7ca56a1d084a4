/*
 * Starts app initialization in the view model and reacts to two of its observed flags: loading
 * sets the launch navigation graph, and otpShown starts the SMS consent flow. The OTP path runs
 * through buildSmsReceiver, which waits for the retriever broadcast and launches the consent
 * screen through smsConsentLauncher; onSmsConsentResult then passes any code found in the message
 * to viewModel.setOtp. The receiver lives from its first registration until onDestroy.
 */
package fr.selmevo.android.v3.feature.launch

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import fr.selmevo.android.R
import fr.selmevo.android.v3.feature.base.AbstractV3Activity
import fr.selmevo.android.v3.util.provider.DeepLinkProviders
import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider
import fr.selmevo.android.v3.util.service.sms.SmsUtil
import fr.selmevo.android.v3.util.ui.createIntent

/**
 * Entry activity: sets the launch graph once loading is done
 * and handles the SMS user consent used to read the OTP.
 */
class LaunchActivity : AbstractV3Activity(){

  private val viewModel by viewModels<LaunchViewModel>()

  private var smsReceiver: BroadcastReceiver? = null

  /**
   * Registered as a field initializer so it exists before the activity starts, as
   * registerForActivityResult requires.
   */
  private val smsConsentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSmsConsentResult(it) }

  /**
   * A declined consent, missing data, missing message or a message with no extractable code all
   * end without calling setOtp.
   */
  private fun onSmsConsentResult(activityResult: ActivityResult) = when (activityResult.resultCode) {
    RESULT_OK -> activityResult.data?.let { intent ->
      intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { message ->
        SmsUtil.extractResetCode(this, message)?.let { viewModel.setOtp(it) }
      }
    }
    else -> Unit
  }


  @SuppressLint("UnspecifiedRegisterReceiverFlag")
  override fun onCreate(savedInstanceState: Bundle?){
    super.onCreate(savedInstanceState)

    // Once loading is done, set the launch graph
    viewModel.loading.observe(this){
      if(it){
        navController.setGraph(R.navigation.launch)
        viewModel.resetLoading()
      }
    }

    viewModel.otpShown.observe(this) {
      if (it) {
        // The receiver is registered at most once, even if otpShown emits true several times, but
        // the consent request is restarted on each true.
        if (smsReceiver == null) {
          // Register before calling SmsRetriever.startSmsUserConsent().
          smsReceiver = buildSmsReceiver()
          // SEND_PERMISSION means only senders holding that permission can deliver this broadcast.
          registerReceiver(
            smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null
          )
        }
        SmsRetriever.getClient(this).startSmsUserConsent(null)
      }
    }

    viewModel.appInitialization(applicationContext)
  }

  companion object {

    @JvmStatic
    fun createIntent(context: Context): Intent = createIntent(context, LaunchActivity::class.java)
      .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Only a registered receiver is unregistered, since unregistering one that was never
    // registered throws.
    smsReceiver?.let { unregisterReceiver(it) }
    smsReceiver = null
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, not only on first launch.
    RemoteConfigProvider.fetchRemoteConfig(this)
    DeepLinkProviders.intercept(this)
  }

  private fun buildSmsReceiver() = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
        val extras = intent.extras ?: return
        // A null status or any code other than SUCCESS, such as a timeout, stops here without
        // showing the consent screen.
        val smsRetrieverStatus = extras[SmsRetriever.EXTRA_STATUS] as Status?
        smsRetrieverStatus
          ?.takeIf { it.statusCode == CommonStatusCodes.SUCCESS }
          ?.let { extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) }
          ?.let {
            try {
              // The user's answer comes back to onSmsConsentResult.
              smsConsentLauncher.launch(it)
            } catch (e: ActivityNotFoundException) {
              // No activity can show the consent screen; ignored
            }
          }
      }
    }
  }
}
