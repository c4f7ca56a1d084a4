/*
 * Hosts the enrollment flow. It picks the launch or relaunch start screen from recover mode and
 * the stored enrollment instance id, and shares transaction state with the enrollment fragments
 * through EnrollmentListener. The one-time SMS code arrives through the SMS User Consent API.
 * resetState starts the listener, Play services broadcasts a consent intent, the receiver launches
 * it with request code 18, and onActivityResult extracts the code into smsCode, which
 * getEnrollmentId returns. The transaction, post data, start time and code survive recreation, but
 * the consent and PIN-error flags reset to false.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.EnrollmentData;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.EnrollmentListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.BaseAATransactionResponse;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionData;
import fr.selmevo.android.v3.util.service.sms.SmsUtil;

import morpho.ccmid.sdk.data.Transaction;

@SuppressWarnings("FieldCanBeLocal")
public class EnrollmentActivity extends AbstractScadActivity implements EnrollmentListener {

    /**
     * Keys for the saved instance state; restore and save must use the same ones.
     */
    private static final String SIS_TRANSACTION = "sv_1";
    private static final String SIS_POST_TRANSACTION_DATA = "sv_2";
    private static final String SIS_TRANSACTION_START_TIME = "sv_3";
    private static final String SIS_SMS_CODE = "sv_4";

    /**
     * Package-private so that the generated extra injector can write it; Dart.inject in onCreate
     * replaces this default.
     */
    boolean isRecover = false;
    private Transaction transaction;
    private PostAATransactionData postTransactionData;
    private long startTime;
    private boolean codeEntered = false;
    private boolean consentGiven = false;
    private String smsCode = null;

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                final Bundle extras = intent.getExtras();

                if (extras != null) {
                    // Only a SUCCESS status carries a consent intent; other statuses such as a
                    // timeout are ignored, and no code is captured.
                    final Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                    if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                        final Intent smsIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        // Request code 18 must match the check in onActivityResult. If no activity
                        // can handle the consent intent, the exception is swallowed and no code is
                        // captured.
                        try {
                            //noinspection deprecation
                            startActivityForResult(smsIntent, 18);
                        } catch (ActivityNotFoundException e) {
                            // Ignore
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fields are restored before the graph is built, so fragments recreated by navigation
        // find their transaction data already in place.
        if (savedInstanceState != null) {
            transaction = (Transaction) savedInstanceState.getSerializable(SIS_TRANSACTION);
            postTransactionData = (PostAATransactionData) savedInstanceState.getSerializable(SIS_POST_TRANSACTION_DATA);
            startTime = savedInstanceState.getLong(SIS_TRANSACTION_START_TIME);
            smsCode = savedInstanceState.getString(SIS_SMS_CODE);
        }

        setContentView(R.layout.activity_scad_enroll);

        setupToolbar(true);
        ButterKnife.bind(this);

        // Must run before isRecover is read below; it throws when the "ev_1" extra is missing.
        Dart.inject(this);

        final NavController navController = getNavController();

        final NavGraph navGraph = navController.getNavInflater().inflate(R.navigation.scad_enrollment);

        final EnrollmentData enrollmentData = customer.getEnrollmentData();

        // Recover mode, or no stored instance id, starts at the launch screen. For example,
        // isRecover false with instance id "" goes to launch, while a non-empty id goes to
        // relaunch.
        if (isRecover || enrollmentData == null || enrollmentData.getInstanceId() == null || enrollmentData.getInstanceId().length() == 0) {
            navGraph.setStartDestination(R.id.scadLaunchFragment);
        } else {
            navGraph.setStartDestination(R.id.scadRelaunchFragment);
        }

        // The start destination has to be set on the inflated graph before setGraph, because
        // setGraph navigates to it at once.
        navController.setGraph(navGraph);

        // Incoming codes are delivered only after resetState starts the consent listener. Play
        // services sends the broadcast from outside the app, so the receiver is exported (API 33+
        // requires the flag).
        ContextCompat.registerReceiver(this, smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (smsReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, so that case is caught and ignored.
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Serializable storage needs Transaction and PostAATransactionData to be Serializable; the
        // null fields before setup are stored as null.
        outState.putSerializable(SIS_TRANSACTION, transaction);
        outState.putSerializable(SIS_POST_TRANSACTION_DATA, postTransactionData);
        outState.putLong(SIS_TRANSACTION_START_TIME, startTime);
        outState.putString(SIS_SMS_CODE, smsCode);

        super.onSaveInstanceState(outState);
    }

    /**
     * The "ev_1" key must match the one the generated injector requires.
     */
    public static Intent createIntent(final Context context, final boolean isRecover) {
        return new Intent(context, EnrollmentActivity.class).putExtra("ev_1", isRecover);
    }

    public static Intent createRecoverIntent(final Context context) {
        return createIntent(context, true);
    }

    @Override
    public Transaction getTransaction() {
        return transaction;
    }

    @Override
    public void setTransaction(final Transaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public boolean isEnrollRequired() {
        // Reads the flag that setEnrollRequired writes; it starts as false and is not saved across
        // recreation.
        return consentGiven;
    }

    @Override
    public void resetEnrollment() {
        // Clears the captured code so that getEnrollmentId returns null until a new SMS is
        // accepted.
        this.smsCode = null;
    }

    @Override
    public EnrollmentData getEnrollmentData() {
        // Recover mode hides any stored enrollment data from the fragments.
        return isRecover ? null : customer.getEnrollmentData();
    }

    @Override
    public void setTimestamp(final long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setTransactionResponse(final BaseAATransactionResponse response) {
        // Needs setTransactionData to have been called first; it updates the stored post data in
        // place with the factor and method ids.
        postTransactionData.setFactorId(response.getFactorId());
        postTransactionData.setMethodId(response.getMethodId());
    }

    @Override
    public void setTransactionData(final PostAATransactionData postTransactionData) {
        this.postTransactionData = postTransactionData;
    }

    @Override
    public PostAATransactionData getTransactionData() {
        return postTransactionData;
    }

    @Override
    public void setPinError(final boolean codeEntered) {
        // Backing flag for hasPinError, set by the fragments; it is not saved across recreation.
        this.codeEntered = codeEntered;
    }

    @Override
    public boolean hasPinError() {
        return codeEntered;
    }

    @Override
    public long getTimestamp() {
        return startTime;
    }

    @Override
    public String getEnrollmentId() {
        return smsCode;
    }

    @Override
    public void resetState() {
        // A null sender number lets the consent prompt match an SMS from any sender; the matching
        // broadcast then reaches smsReceiver.
        SmsRetriever.getClient(this).startSmsUserConsent(null);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an accepted consent for request 18 with result data yields a message; a refusal
        // leaves smsCode unchanged.
        if (18 == requestCode && resultCode == RESULT_OK && data != null) {
            final String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (message != null) {
                // Extract one-time code from the message
                smsCode = SmsUtil.extractScadCode(this, message);
            }
        }
    }

    @Override
    public void setEnrollRequired(final boolean enrollRequired) {
        consentGiven = enrollRequired;
    }

    /**
     * Used in recover mode: closes the dialog and leaves the activity.
     */
    private void onExitConfirmed(final AlertDialog alertDialog, final View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());

        alertDialog.dismiss();

        finish();
    }

    /**
     * Cancelling a first enrollment sends an analytics page and then restarts the app through
     * CustomerHelper instead of just finishing.
     */
    private void onCancelEnrollmentConfirmed(final AlertDialog alertDialog, final View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());

        alertDialog.dismiss();

        EulerianHelper.sendLoggedPage(true, "enrollement_annulation");

        CustomerHelper.logAndRestartApp(this, "EnrollmentActivity.onBackPressed");
    }

    private void onDialogDismissed(final AlertDialog alertDialog, final View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());

        alertDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The loader is hidden so that it does not stay over the confirmation dialog.
        dismissLoading();

        // Inflated without a parent, as in the base error dialog.
        final View contentView = getLayoutInflater().inflate(R.layout.dialog_scad_enroll_back, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(requireContext()).setView(contentView).create();

        // Recover mode relabels the dialog and makes OK only leave; otherwise OK cancels the
        // enrollment and restarts the app.
        if (isRecover) {
            ((TextView) contentView.findViewById(R.id.action_ok)).setText(R.string.scad_enroll_dialog_back_action_ok_recover);
            ((TextView) contentView.findViewById(R.id.label_main)).setText(R.string.scad_enroll_dialog_back_label_main_recover);

            contentView.findViewById(R.id.action_ok).setOnClickListener(
                    view -> onExitConfirmed(alertDialog, view));
        } else {
            contentView.findViewById(R.id.action_ok).setOnClickListener(
                    view -> onCancelEnrollmentConfirmed(alertDialog, view));
        }

        // The cancel button only closes the dialog and keeps the flow where it was.
        contentView.findViewById(R.id.action_nok).setOnClickListener(
                view -> onDialogDismissed(alertDialog, view));

        // Listeners are set on views taken from contentView, so they are wired before show and
        // need no dialog lookup.
        alertDialog.show();
    }
}
