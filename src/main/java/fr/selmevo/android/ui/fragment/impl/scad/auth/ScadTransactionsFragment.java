/*
 * Lists the pending transactions for the stored keyring and lets the user validate one by code or
 * fingerprint, or cancel it. Each resume sets up the views again and reloads the list through the
 * terminal service. A single pending transaction, when the listener is not locked, skips the list
 * and goes straight to the authentication screen. Adapter actions first store the chosen
 * transaction on the shared listener, because cancelTransaction, authenticateWithFingerprint and
 * validateAuthentication all read it back from there. Fingerprint callbacks feed
 * validateAuthentication, whose errors lead to the expired or locked screens or to an error
 * dialog, and retries re-run the same method with the same arguments.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.ui.adapter.ScadTransactionAdapter;
import fr.selmevo.android.ui.fragment.impl.scad.FingerprintHandler;
import fr.selmevo.android.util.listener.CommonAdapterListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.business.ScadUtil;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.List;

import morpho.ccmid.android.sdk.service.ICcmidBasicTerminalService;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException;
import morpho.ccmid.api.error.exceptions.CcmidCredentialsLockedException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException;
import morpho.ccmid.api.error.exceptions.CcmidTransactionNotFoundException;
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedStateException;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

public class ScadTransactionsFragment extends AbstractAuthFragment
    implements CommonAdapterListener, FingerprintHandler.FingerprintListener {

  @Bind(R.id.label_main) TextView labelMain;
  @Bind(R.id.recyclerview) RecyclerView recyclerView;
  @Bind(R.id.toolbar_logo) ImageView toolbarLogo;
  @Bind(R.id.toolbar_title) TextView toolbarTitle;

  /**
   * Created on the first fingerprint request and reused afterwards; onPause stops it listening
   * only if it has been created.
   */
  private FingerprintHandler fingerprintHandler;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scad_transactions, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Running setupViews on every resume means that coming back from another screen reloads the
    // pending list.
    setupViews();
  }

  private void setupViews() {
    // The empty-state label starts hidden and is shown only when a load ends with no transactions
    // or fails.
    labelMain.setVisibility(View.GONE);
    toolbarLogo.setVisibility(View.INVISIBLE);
    toolbarTitle.setText(R.string.scad_menu_transactions_label_toolbar);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    loadTransactions();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (fingerprintHandler != null) {
      fingerprintHandler.stopListening();
    }
  }

  @OnClick(R.id.back_navigation)
  public void back() {
    CrashlyticsUtil.logClick(getResources(), R.id.back_navigation);
    popBackStack();
  }

  private void loadTransactions() {
    // Loading needs a stored server URL and a stored customer id equal to this fragment's
    // customerId; otherwise the service is not called and the error dialog is given finishActivity
    // as its action.
    if (TextUtils.isEmpty(PrefHelper.getScadUrl())
        || TextUtils.isEmpty(PrefHelper.getScadCustomerId())
        || !PrefHelper.getScadCustomerId().equals(customerId)) {
      showServerErrorDialogWithRetry(this::finishActivity);
    } else {

      terminalService.retrievePendingTransactions(PrefHelper.getScadKeyringId(),
          PrefHelper.getScadUrl(), new CCMIDUIActions<List<Transaction>>() {
            @Override
            public void onPreExecute() {
              showLoading();
            }

            @Override
            public void onSuccess(List<Transaction> data) {
              dismissLoadingDialog();

              // Only the list returned by ScadUtil.removeInAppUpdates is counted, and a null
              // result is handled the same as an empty one.
              List<Transaction> transactions = ScadUtil.removeInAppUpdates(data);

              if (transactions == null || transactions.isEmpty()) {
                EulerianHelper.sendLoggedPage(true, "securicle_operations_aucune");
                recyclerView.setVisibility(View.GONE);
                labelMain.setVisibility(View.VISIBLE);
              } else {
                // The page name ends with the count, so two pending transactions send
                // "securicle_operations_a_valider_2".
                EulerianHelper.sendLoggedPage(true,
                    "securicle_operations_a_valider_" + transactions.size());
                boolean scadAccepted = listener.isLocked();
                // Example: one transaction with isLocked false is stored on the listener and opens
                // authentication directly; one transaction while locked, or two or more in any
                // state, fills the list, and the adapter gets the locked flag.
                if (1 == transactions.size() && !scadAccepted) {
                  listener.setTransaction(transactions.get(0));
                  navigateWithArgs(R.id.gotoAuth,
                      ScadAuthenticationFragment.createArguments(3));
                } else {
                  recyclerView.setAdapter(
                      new ScadTransactionAdapter(ScadTransactionsFragment.this, transactions,
                          scadAccepted));
                  labelMain.setVisibility(View.GONE);
                  recyclerView.setVisibility(View.VISIBLE);
                }
              }
            }

            @Override
            public void onCancelled() {
              dismissLoadingDialog();
            }

            @Override
            public void onError(CcmidException exception) {
              dismissLoadingDialog();
              // The label is shown on any error, but the recycler view's visibility is left as it
              // was.
              labelMain.setVisibility(View.VISIBLE);
              if (NetworkUtils.isCcmidNetworkException(exception)) {
                // Only network failures offer a retry, which reloads through
                // retryLoadTransactions; every other error shows a plain server error.
                showDefaultNetworkErrorDialog(this::retry);
              } else {
                showServerErrorDialog();
              }
            }

            private void retry() {
              retryLoadTransactions(ScadTransactionsFragment.this);
            }
          });
    }
  }

  /**
   * Re-runs loadTransactions on the given fragment; called by the network retry and after a
   * successful cancel or a failed one.
   */
  static void retryLoadTransactions(ScadTransactionsFragment thisRef) {
    thisRef.loadTransactions();
  }

  private void finishActivity() {
    requireActivity().finish();
  }

  @Override
  public void onItemAction(int viewId, Object item) {
    // Every handled branch casts item to Transaction and stores it on the listener before acting;
    // an unknown view id throws IllegalArgumentException.
    switch (viewId) {
      case R.id.action_code:
      case R.id.layout_root:
        listener.setTransaction((Transaction) item);
        navigateWithArgs(R.id.gotoAuth,
            ScadAuthenticationFragment.createArguments(3));
        break;
      case R.id.action_cancel:
        listener.setTransaction((Transaction) item);
        // The layout is inflated without a parent, and the dialog built next holds it as its
        // content view.
        View view = getLayoutInflater().inflate(R.layout.dialog_scad_cancel, null);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(view).create();
        // The OK button cancels the stored transaction and then dismisses the dialog; the dialog's
        // own cancel button only dismisses it.
        view.findViewById(R.id.action_ok).setOnClickListener(v -> confirmCancel(dialog, v));
        view.findViewById(R.id.action_cancel)
            .setOnClickListener(v -> ScadTransactionsFragment.closeCancelDialog(dialog, v));
        dialog.show();
        break;
      case R.id.action_biometry:
        listener.setTransaction((Transaction) item);
        authenticateWithFingerprint();
        break;
      default:
        throw new IllegalArgumentException(
            "Should not happen. Unexpected view identifier : " + viewId);
    }
  }

  private void confirmCancel(AlertDialog dialog, View v) {
    CrashlyticsUtil.logClick(v);
    cancelTransaction();
    dialog.dismiss();
  }

  private static void closeCancelDialog(AlertDialog dialog, View v) {
    CrashlyticsUtil.logClick(v);
    dialog.dismiss();
  }

  private void cancelTransaction() {
    // Cancels whichever transaction was last stored on the listener, so onItemAction must set it
    // first.
    terminalService.cancelTransaction(listener.getTransaction(), new CCMIDUIActions<Void>() {
      @Override
      public void onPreExecute() {
        showLoading();
      }

      @Override
      public void onSuccess(Void data) {
        dismissLoadingDialog();
        // A successful cancel reloads the list so that the cancelled transaction no longer
        // appears.
        retryLoadTransactions(ScadTransactionsFragment.this);
      }

      @Override
      public void onCancelled() {
        dismissLoadingDialog();
      }

      @Override
      public void onError(CcmidException exception) {
        dismissLoadingDialog();
        // A network failure retries the cancel itself; any other error shows the server error and
        // still reloads the list.
        if (NetworkUtils.isCcmidNetworkException(exception)) {
          showDefaultNetworkErrorDialog(this::retryCancel);
        } else {
          showServerErrorDialog();
          retryLoadTransactions(ScadTransactionsFragment.this);
        }
      }

      private void retryCancel() {
        retryCancelTransaction(ScadTransactionsFragment.this);
      }
    });
  }

  static void retryCancelTransaction(ScadTransactionsFragment thisRef) {
    thisRef.cancelTransaction();
  }

  private void authenticateWithFingerprint() {
    if (fingerprintHandler == null) {
      fingerprintHandler = new FingerprintHandler(getActivity(), this);
    }
    // Fingerprint is used only when checkAvailability returns null; any other result goes to
    // onGeneralError, which shows the error label.
    if (fingerprintHandler.checkAvailability() == null) {
      // The keyring id of the stored transaction is passed to the handler before listening starts.
      fingerprintHandler.authenticate(listener.getTransaction().getKeyring().getId(), false);
      fingerprintHandler.startListening();
      // The capture dialog receives stopListening as its action, so the handler can be stopped
      // from that dialog.
      showBioCaptureDialog(fingerprintHandler::stopListening);
    } else {
      onGeneralError();
    }
  }

  private void onFingerprintResult(Signature signature, boolean isAuthSuccess) {
    // The same fixed bytes are sent for every fingerprint attempt; the outcome travels in the
    // bundle under FINGERPRINT_AUTH_SUCCESS_STATUS, and on a failed match the signature is null.
    byte[] loginData = "authData".getBytes(StandardCharsets.UTF_8);
    Bundle bundle = new Bundle();
    bundle.putBoolean("FINGERPRINT_AUTH_SUCCESS_STATUS", isAuthSuccess);
    validateAuthentication(loginData, signature, IAuthenticatorFactor.TYPE.FINGER_DEVICE, bundle);
  }

  private void validateAuthentication(byte[] data, Signature signature,
      IAuthenticatorFactor.TYPE type, Bundle bundle) {
    // Validates the factor against the transaction stored on the listener, in NORMAL mode, passing
    // the signature and bundle through unchanged.
    terminalService.validateAuthenticationFactor(listener.getTransaction(), data, type,
        ICcmidBasicTerminalService.AuthenticationMode.NORMAL, signature, bundle,
        new CCMIDUIActions<Void>() {
          @Override
          public void onPreExecute() {
            showLoading();
          }

          @Override
          public void onSuccess(Void data) {
            dismissLoadingDialog();
            navigateWithArgs(R.id.gotoSuccess,
                ScadAuthSuccessFragment.createArgs(3));
          }

          @Override
          public void onCancelled() {
            dismissLoadingDialog();
          }

          @Override
          public void onError(CcmidException exception) {
            dismissLoadingDialog();
            if (NetworkUtils.isCcmidNetworkException(exception)) {
              showDefaultNetworkErrorDialog(this::retry);
            } else {
              // Example: invalid credentials show an error while the transaction's factors are
              // still usable and open the locked screen once they are not; an unauthorized state
              // or a missing transaction opens the expired screen; blocked or locked credentials
              // open the locked screen; any other error shows the server error.
              if (exception instanceof CcmidInvalidCredentialsException) {
                if (AbstractAuthFragment.areFactorsUsable(listener.getTransaction())) {
                  showServerErrorDialog();
                  EulerianHelper.sendLoggedPage(true, "securicle_operations_ko_code_faux");
                } else {
                  navigateWithArgs(R.id.gotoLocked,
                      ScadAuthErrorLockedFragment.createArgs(3));
                }
              } else if (exception instanceof CcmidUnauthorizedStateException
                  || exception instanceof CcmidTransactionNotFoundException) {
                navigateWithArgs(R.id.gotoExpired,
                    ScadAuthErrorExpiredFragment.createArgs(3));
              } else if (exception instanceof CcmidCredentialsBlockedException
                  || exception instanceof CcmidCredentialsLockedException) {
                navigateWithArgs(R.id.gotoLocked,
                    ScadAuthErrorLockedFragment.createArgs(3));
              } else {
                showServerErrorDialog();
              }
            }
          }

          private void retry() {
            // The retry resends the same data, signature, type and bundle that this call received.
            retryValidateAuthentication(ScadTransactionsFragment.this, data, signature, type,
                bundle);
          }
        });
  }

  static void retryValidateAuthentication(ScadTransactionsFragment thisRef, byte[] data,
      Signature signature, IAuthenticatorFactor.TYPE type, Bundle bundle) {
    thisRef.validateAuthentication(data, signature, type, bundle);
  }

  @Override
  public void onGeneralError() {
    showErrorLabel(null);
  }

  @Override
  public void onFingerprintAuthError(int errorCode, CharSequence errString) {
    // 10 is the fingerprint error code for a cancellation by the user
    if (errorCode == 10) {
      // Any other error code is ignored and leaves the capture dialog open.
      dismissDialog();
    }
  }

  @Override
  public void onFingerprintFailed() {
    dismissDialog();
    // A failed match is still sent to the server with a null signature and a false status, so the
    // server's answer decides what screen follows.
    onFingerprintResult(null, false);
  }

  @Override
  public void onFingerprintError(int helpCode, CharSequence helpString) {
    // Help messages go to the error label, and the capture dialog is not dismissed.
    showErrorLabel(helpString);
  }

  @Override
  public void onFingerprintSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
    dismissDialog();
    // On a successful match, the signature from the result's crypto object is what the server
    // validates.
    onFingerprintResult(result.getCryptoObject().getSignature(), true);
  }

  @Override
  public void onKeyInvalidated() {
    showErrorLabel(null);
  }

  @Override
  public void onCompatError(FingerprintHandler.COMPAT_ERROR compatError) {
    // The error label shows the enum constant's name as it stands.
    showErrorLabel(compatError.name());
  }
}
