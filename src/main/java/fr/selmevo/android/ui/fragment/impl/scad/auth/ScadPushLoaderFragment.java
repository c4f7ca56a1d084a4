/*
 * Loads an existing authentication transaction by the id passed in its arguments and hands it to
 * the shared listener. onResume clears any pending enrollment flag. It then either calls
 * retrieveTransaction with the stored server URL or, lacking phone state permission, navigates to
 * the permission screen. The CCMIDUIActions callback shows a loader first and dismisses it on
 * every outcome. It then stores the transaction and installs a CustomListener, offers a retry for
 * network errors, or shows a server error dialog whose action calls
 * CustomerHelper.logAndRestartApp and finishes the activity.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.ui.fragment.impl.scad.shared.permission.ScadPermission2Fragment;
import fr.selmevo.android.util.listener.CustomListener;
import fr.selmevo.android.v3.util.provider.PermissionProvider;

import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.TransactionType;

public class ScadPushLoaderFragment extends AbstractAuthFragment {

   /**
    * Filled from the ev_1 extra by the extra injector and read on each resume as the transaction
    * to retrieve.
    */
   String transactionId;

   public static Bundle buildArguments(String transactionId) {

      final Bundle args = new Bundle();
      args.putString("ev_1", transactionId);
      return args;
   }

   @Override
   public void onResume() {
      super.onResume();


      // The flag is cleared on every resume, before the permission check.
      if(listener.isEnrollRequired()) {
         listener.setEnrollRequired(false);
      }

      if(PermissionProvider.hasPhoneStatePermission(getContext())) {
         // Each resume with permission starts a new retrieval, so coming back to this screen
         // fetches the transaction again.
         retrieveTransaction(transactionId, PrefHelper.getScadUrl());
      } else{
         navigateWithArgs(R.id.gotoPermission2, ScadPermission2Fragment.createArguments("src_4"));
      }
   }

   private void finishWithError() {

      CustomerHelper.logAndRestartApp(getContext(), "ScadPushLoaderFragment.redirectOnError");

      // Finish the activity
      requireActivity().finish();
   }

   private void retrieveTransaction(String mcmidTransactionId, String baseUrl) {
      terminalService.retrieveExistingTransaction(mcmidTransactionId, TransactionType.AUTHENTICATION, baseUrl, new CCMIDUIActions<Transaction>() {

         @Override
         public void onPreExecute() {
            showLoading();
         }

         @Override
         public void onSuccess(Transaction result) {

            dismissLoadingDialog();

            // A successful call that returns no transaction is handled like a failure: the
            // dialog's action leaves through exitWithError.
            if(result == null) {
               showServerErrorDialogWithRetry(() -> exitOnNull(ScadPushLoaderFragment.this));
            } else {
               listener.setTransaction(result);
               listener.setCustomListener(new CustomListener() {

                  @Override
                  public void onPrimaryAction() {
                     // The primary action opens the authentication screen with argument 1;
                     // onDismiss does nothing, so a dismissal leaves this screen as it is.
                     navigateWithArgs(R.id.gotoAuth, ScadAuthenticationFragment.createArguments(1));
                  }

                  @Override
                  public void onSecondaryAction() {
                     showServerErrorDialogWithRetry(() -> exitFor(ScadPushLoaderFragment.this));
                  }

                  @Override
                  public void onDismiss() {}

                  private void exitFor(ScadPushLoaderFragment f) {
                     exitWithError(f);
                  }
               });
            }
         }

         @Override
         public void onCancelled() {
            dismissLoadingDialog();
            showServerErrorDialogWithRetry(() -> exitOnCancel(ScadPushLoaderFragment.this));
         }

         @Override
         public void onError(CcmidException e) {

            dismissLoadingDialog();

            // Handle network exception
            if(NetworkUtils.isCcmidNetworkException(e)) {
               // Network failures are the only retried case. The dialog action calls
               // retrieveTransaction again with the same id and URL, which shows the loader once
               // more. Cancellation, a null result, other errors and the secondary action all end
               // in exitWithError.
               showDefaultNetworkErrorDialog(() -> retryRetrieve(mcmidTransactionId, baseUrl));
            } else {
               showServerErrorDialogWithRetry(() -> exitOnError(ScadPushLoaderFragment.this));
            }
         }

         private void exitOnCancel(ScadPushLoaderFragment f) {
            exitWithError(f);
         }

         private void retryRetrieve(String mcmidTransactionId, String baseUrl) {
            retryRetrieveTransaction(ScadPushLoaderFragment.this, mcmidTransactionId, baseUrl);
         }

         private void exitOnError(ScadPushLoaderFragment f) {
            exitWithError(f);
         }

         private void exitOnNull(ScadPushLoaderFragment f) {
            exitWithError(f);
         }
      });
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_scad_push_loader, container, false);
   }

   /**
    * Forwards to finishWithError on the given fragment; the callback helpers pass
    * ScadPushLoaderFragment.this.
    */
   static void exitWithError(ScadPushLoaderFragment f) {
      f.finishWithError();
   }

   static void retryRetrieveTransaction(ScadPushLoaderFragment f, String mcmidTransactionId, String baseUrl) {
      f.retrieveTransaction(mcmidTransactionId, baseUrl);
   }
}
