/*
 * Lets the user name this device, then drives enrollment to its end through a chain of
 * asynchronous steps, each started only from the previous step's success callback. The main action
 * checks the name, sends terminal metadata, then calls updateFriendlyName, activateTerminal and
 * pollFinalize in that order. Every step shows a loading dialog while it runs and dismisses it
 * when it ends. A network error offers a dialog whose retry reruns the same step, and any other
 * error goes to the server-error screen. A finalize status of OK stores the enrollment ids,
 * activates the enrollment for the customer and navigates to the success screen.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.network.api.DynamicAuthProvider;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.data.local.dao.CustomerDao;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionData;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeResponse;

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.ApplicationInstance;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.model.Keyring;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Works on inherited state: enrollmentListener supplies the transaction, terminalService makes the
 * terminal calls, customerId and customer identify the user, and every Rx subscription is added to
 * subscriptions.
 */
public class ScadFriendlyNameFragment extends AbstractEnrollFragment {

  /**
   * Both fields are set by the view binder and nulled by its unbind, so use them only while the
   * view exists.
   */
  @Bind(R.id.input_name) TextInputEditText inputName;
  @Bind(R.id.tv_error) TextView tvError;

  /**
   * Polls the finalize call, 3 s apart; attempts 0, 1 and 2 go to the server, and attempt 3 goes
   * straight to the server error screen.
   */
  private void pollFinalize(int attempt) {
    // Navigation here replaces any further call, so at most three finalize requests go out per
    // activation. A network retry keeps the same attempt number and does not use up a try.
    if (attempt > 2) navigateTo(R.id.action_global_scadErrorServerFragment);
    else {
      // Récupération des données de la variable transactionData, contenant toutes les données nécessaires pour réaliser l'appel.
      PostAATransactionData transactionData = enrollmentListener.getTransactionData();
      // Gestion de la souscription.
      subscriptions.add(DynamicAuthProvider.getApi()
          // Appel.
          .finalizeTransaction(transactionData.getId(),
              transactionData.getSessionId(),
              PostAATransactionFinalizeBody.createEnrollment(customerId, transactionData.getMethodId(), transactionData.getFactorId()))
          // Multithreading
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe(() -> showLoading())
          // Souscription.
          .subscribe(new Subscriber<PostAATransactionFinalizeResponse>() {

            /**
             * Fonction déclenchée lorsque l'appel à réussi.
             */
            @Override
            public void onNext(PostAATransactionFinalizeResponse postAATransactionFinalizeResponse) {

              if (postAATransactionFinalizeResponse != null && postAATransactionFinalizeResponse.getStatus() != null) {
                // Récupération du status retourné par l'appel.
                String status = postAATransactionFinalizeResponse.getStatus();

                // A switch on a String compares with equals, so matching is case-sensitive: OK and
                // PENDING are upper case, progress is lower case, and any other spelling falls
                // through to default.
                switch (status) {
                  // Statut OK : finalisation de l'enrollment.
                  case "OK":
                    // Récupération des données.
                    Transaction transaction = enrollmentListener.getTransaction();
                    // The transaction, its application instance and its keyring must all exist,
                    // and the four ids and the URL checked below must be non-empty. If any check
                    // fails, control drops out of both if blocks to the server-error navigation.
                    if (transaction != null && transaction.getApplicationInstance() != null && transaction.getKeyring() != null) {
                      Keyring keyring = transaction.getKeyring();
                      ApplicationInstance applicationInstance = transaction.getApplicationInstance();

                      if (!TextUtils.isEmpty(customerId) && !TextUtils.isEmpty(keyring.getId())
                          && !TextUtils.isEmpty(keyring.getServerUrl()) && !TextUtils.isEmpty(applicationInstance.getId())) {
                        // Sauvegarde dans les préférences.
                        PrefHelper.setScadKeyringId(keyring.getId());
                        // The keyring id, server URL, app instance id and customer id are all
                        // stored before the enrollment is activated and the success screen opens.
                        PrefHelper.setScadUrl(keyring.getServerUrl());
                        PrefHelper.setScadAppId(applicationInstance.getId());
                        PrefHelper.setScadCustomerId(customerId);
                        // Activation de l'enrollment pour le client.
                        CustomerDao.activateEnrollment(customerId, applicationInstance.getId());
                        // Navigation.
                        navigateWithDirections(ScadFriendlyNameFragmentDirections.toFinalize());
                        // The return skips the server-error navigation that follows, which is
                        // reached only when a check above fails.
                        return;
                      }
                    }
                    // Sinon erreur serveur.
                    navigateTo(R.id.action_global_scadErrorServerFragment);
                    break;
                  // En progrès on doit réessayer.
                  case "PENDING":
                  // Example: attempt 1 replies PENDING, so a 3072 ms timer fires on the main
                  // thread and calls pollFinalize(2). If that reply is also pending,
                  // pollFinalize(3) opens the server-error screen. The timer's subscription is
                  // also added to subscriptions.
                  case "progress":
                    // Nouvel essai avec le compteur incrémenté.
                    // After a pause, so that the three polls give the server time to finish.
                    subscriptions.add(Observable.timer(3072L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ignore -> retryPoll(ScadFriendlyNameFragment.this, attempt + 1)));
                    break;
                  // Statut inconnu.
                  default:
                    // Erreur serveur.
                    navigateTo(R.id.action_global_scadErrorServerFragment);
                    break;
                }
              }
            }

            // This closes the dialog that doOnSubscribe opened once the call ends. During the
            // pause before a retry no dialog shows, and the next poll opens it again.
            @Override
            public void onCompleted() {
              dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
              dismissLoadingDialog();
              // A network failure offers a retry that keeps the current attempt count; any other
              // failure ends at the server-error screen.
              if (NetworkUtils.isNetworkException(e)) showNetworkErrorDialog(this::resumePolling, true);
              else navigateTo(R.id.action_global_scadErrorServerFragment);
            }

            // Fonction utilisée juste au dessus. Elle permet de réessayer l'appel avec la méthode utilisée au début de la fonction pollFinalize().
            private void resumePolling() {
              // attempt is the captured parameter of this pollFinalize call, so the retry polls
              // again with the same count instead of moving on.
              retryPoll(ScadFriendlyNameFragment.this, attempt);
            }
          }));
    }
  }

  /**
   * Only a key-down Enter event submits the name. An editor action that comes with no KeyEvent
   * (event is null) returns false and is left to the default handling; returning true marks the
   * Enter as consumed.
   */
  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      handleMainAction();
      UIUtils.hideKeyboard(getActivity());
      return true;
    } else return false;
  }

  /**
   * Runs on every resume, so any name typed before leaving the screen is replaced by the prefix
   * built from the customer's first name. setText fires the bound text watcher, which sets tvError
   * again for the new text.
   */
  private void prefillName() {
    tvError.setText("");
    inputName.setText(getString(R.string.scad_enroll_friendly_name_input_main_prefix, customer.getFirstName()));
    // Setting the listener again on each resume replaces the previous one, so no duplicate
    // listener builds up.
    inputName.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
  }

  @OnClick(R.id.btn_main_action)
  public void handleMainAction() {
    CrashlyticsUtil.logClick(getResources(), R.id.btn_main_action);
    // A null Editable gets the same minimum-length error as an empty name.
    if (inputName.getText() != null) {
      String name = inputName.getText().toString();
      // Si le texte entré est valide.
      if (!name.isEmpty()) {
        // Si valide, mais plus de 64 caractères.
        if (name.length() > 64) tvError.setText(R.string.scad_enroll_friendly_name_tv_error_max);
        else {
          // S'il n'y à pas de transaction, on à une erreur serveur.
          if (enrollmentListener.getTransaction() == null) navigateTo(R.id.action_global_scadErrorServerFragment);
          else {
            // Envoi du nommage de l'appareil par callBack.
            AndroidTerminalMetadata tmd = new AndroidTerminalMetadata(requireContext(), PrefHelper.getFcmToken());
            // The validated name travels inside the terminal metadata, built from the context and
            // the token returned by PrefHelper.getFcmToken.
            tmd.setTerminalFriendlyName(name);
            // The keyring's server URL comes from the transaction that was just checked to be
            // non-null. Success continues the chain with the same name.
            terminalService.sendMetadata(enrollmentListener.getTransaction().getKeyring().getServerUrl(), tmd, new CCMIDUIActions<Void>() {

              @Override
              public void onSuccess(Void aVoid) {
                // Second step: the terminal's friendly name is updated with the same validated
                // name.
                dismissLoadingDialog();
                // Update Name.
                ScadFriendlyNameFragment.retryUpdateName(ScadFriendlyNameFragment.this, name);
              }

              @Override
              public void onError(CcmidException e) {
                dismissLoadingDialog();
                // A network failure offers a retry, and any other error goes to the server-error
                // screen.
                if (NetworkUtils.isCcmidNetworkException(e)) showNetworkErrorDialog(this::retrySendMetadata, true);
                else navigateTo(R.id.action_global_scadErrorServerFragment);
              }

              private void retrySendMetadata() {
                // Retrying reruns the whole action, so the input is read and validated again, the
                // click is logged again and the metadata is rebuilt.
                handleMainAction();
              }

              @Override
              public void onCancelled() {
                dismissLoadingDialog();
              }

              @Override
              public void onPreExecute() {
                // Every ending callback (success, error, cancel) dismisses this dialog again.
                showLoading();
              }
            });
          }
        }
      } else tvError.setText(R.string.scad_enroll_friendly_name_tv_error_min);
    } else tvError.setText(R.string.scad_enroll_friendly_name_tv_error_min);
  }

  @Override
  public void onResume() {
    super.onResume();
    prefillName();
    EulerianHelper.sendPageView(true, "enrollement_nom_device", "12");
  }

  @OnTextChanged(R.id.input_name)
  public void onTextChanged(CharSequence text) {
    // Uses the same limits as handleMainAction: 0 characters shows the minimum error, 1 to 64
    // clears it, and 65 or more shows the maximum error. For example, a 65-character text sets the
    // max message.
    if (text != null && text.length() >= 1) {
      if (text.length() > 64) tvError.setText(R.string.scad_enroll_friendly_name_tv_error_max);
      else tvError.setText("");
    } else tvError.setText(R.string.scad_enroll_friendly_name_tv_error_min);
  }

  /**
   * Third step: activates the terminal for the current transaction, and on success starts the
   * finalize polling.
   */
  private void activateTerminal() {
    terminalService.activate(enrollmentListener.getTransaction(), new CCMIDUIActions<IEnrolmentData>() {

      @Override
      public void onSuccess(IEnrolmentData iEnrolmentData) {
        dismissLoadingDialog();
        // Starting at 0 gives the poll its full three tries.
        retryPoll(ScadFriendlyNameFragment.this, 0);
      }

      @Override
      public void onError(CcmidException e) {
        dismissLoadingDialog();
        if (NetworkUtils.isCcmidNetworkException(e)) showNetworkErrorDialog(this::retryActivate, true);
        else navigateTo(R.id.action_global_scadErrorServerFragment);
      }

      private void retryActivate() {
        // Retrying reruns the activation itself, not the later polling.
        ScadFriendlyNameFragment.retryActivate(ScadFriendlyNameFragment.this);
      }

      @Override
      public void onCancelled() {
        dismissLoadingDialog();
      }

      @Override
      public void onPreExecute() {
        showLoading();
      }
    });
  }

  /**
   * Renames the terminal, then moves on to activation. A network retry resends the same newName.
   */
  private void updateFriendlyName(String newName) {
    terminalService.updateTerminalFriendlyName(newName, new CCMIDUIActions<Void>() {

      @Override
      public void onSuccess(Void aVoid) {
        dismissLoadingDialog();
        retryActivate(ScadFriendlyNameFragment.this);
      }

      @Override
      public void onError(CcmidException e) {
        dismissLoadingDialog();
        if (NetworkUtils.isCcmidNetworkException(e)) showNetworkErrorDialog(this::retryUpdateName, true);
        else navigateTo(R.id.action_global_scadErrorServerFragment);
      }

      private void retryUpdateName() {
        ScadFriendlyNameFragment.retryUpdateName(ScadFriendlyNameFragment.this, newName);
      }

      @Override
      public void onCancelled() {
        dismissLoadingDialog();
      }

      @Override
      public void onPreExecute() {
        showLoading();
      }
    });
  }

  /**
   * These static helpers take the fragment explicitly and call its private steps; the callbacks
   * pass ScadFriendlyNameFragment.this.
   */
  static void retryActivate(ScadFriendlyNameFragment fragment) {
    fragment.activateTerminal();
  }

  /**
   * attempts goes unchanged to pollFinalize, where any value above 2 leads to the server-error
   * screen.
   */
  static void retryPoll(ScadFriendlyNameFragment fragment, int attempts) {
    fragment.pollFinalize(attempts);
  }

  static void retryUpdateName(ScadFriendlyNameFragment fragment, String newName) {
    fragment.updateFriendlyName(newName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scad_friendly_name, container, false);
  }
}
