/*
 * Runs the SMS code step of enrollment. The fragment shows a masked phone number and collects
 * digits from its keyboard, the clipboard or a pending enrollment id. When the code field reports
 * completion, it sends the code for validation against the current transaction. The validate,
 * create and cancel calls each run on the io scheduler, deliver on the main thread, show loading
 * while subscribed and are kept in subscriptions. A "code not received" modal either creates a
 * transaction when none exists, or cancels the current one and then creates a new one.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.network.api.DynamicAuthProvider;
import fr.selmevo.android.network.api.model.ApiClientError;
import fr.selmevo.android.network.api.model.ApiError;
import fr.selmevo.android.ui.view.keyboard.ScadKeyboard;
import fr.selmevo.android.ui.view.keyboard.ScadOtpText;
import fr.selmevo.android.util.StringUtil;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.BasePostAATransactionBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionCancelBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionData;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionValidateBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionValidateOtpBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionValidateResponse;
import fr.selmevo.android.v3.util.provider.ClipboardProvider;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScadOtpSmsFragment extends AbstractEnrollFragment implements ScadKeyboard.ScadKeyboardListener {

  @Bind(R.id.tv_main)
  TextView tvMain;
  @Bind(R.id.tv_code)
  ScadOtpText tvCode;
  @Bind(R.id.kb_otp)
  ScadKeyboard kbOtp;
  @Bind(R.id.tv_error)
  TextView tvError;

  @Bind(R.id.layout_modal_unsent)
  ViewGroup layoutModalUnsent;
  @Bind(R.id.tv_modal_unsent_1)
  TextView tvModalUnsent1;

  @Bind(R.id.action_paste)
  Button actionPaste;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scad_otp_sms, container, false);
  }

  @OnClick(R.id.action_bottom)
  void handleBottomAction() {
    // Shows the "code not received" modal; handleModalUnsentActionCancel hides it again.
    layoutModalUnsent.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.action_modal_unsent_1)
  void handleModalActionUnsent() {
    // With no transaction yet, a new one is created directly. Otherwise the modal is closed, a
    // page view is recorded, and cancelTransaction leads on to creating a new transaction once the
    // cancel finishes, unless it fails with a network error.
    if (enrollmentListener.getTransactionData() == null) {
      createTransaction();
    } else {
      handleModalUnsentActionCancel();
      EulerianHelper.sendPageView(true, "enrollement_erreur_sms_non_recu", "4");
      cancelTransaction(enrollmentListener.getTransactionData());
    }
  }

  @OnClick(R.id.action_modal_unsent_2)
  void handleModalUnsentActionSupport() {
    navigateWithDirections(ScadOtpSmsFragmentDirections.actionGotoSupport(false));
  }

  @OnClick(R.id.action_modal_unsent_3)
  void handleModalUnsentActionCancel() {
    layoutModalUnsent.setVisibility(View.GONE);
  }

  @Override
  public void onDelete() {
    tvCode.clear();
  }

  @OnLongClick(R.id.tv_code)
  boolean openClipBoard() {
    // Asks for clipboard text of length 6. An empty or null result hides the paste button.
    // Otherwise the button shows that text and any earlier error is hidden.
    String clip = ClipboardProvider.getClipboardTextOfLength(getContext(), 6);
    if (TextUtils.isEmpty(clip)) {
      actionPaste.setVisibility(View.GONE);
    } else {
      actionPaste.setText(getString(R.string.scad_enroll_otp_sms_label_paste, clip));
      actionPaste.setVisibility(View.VISIBLE);
      tvError.setVisibility(View.GONE);
    }
    // Returning true tells the long-click listener the event was consumed.
    return true;
  }

  @OnClick(R.id.action_paste)
  void handlePasteAction() {
    // The field is cleared first so the pasted characters replace what was typed instead of
    // extending it.
    tvCode.clear();
    actionPaste.setVisibility(View.GONE);
    String clip = ClipboardProvider.getClipboardTextOfLength(getContext(),  6);
    if (clip != null) {
      // Each character goes through onDigit as if typed, so a full code starts validation. The
      // emptiness check skips any empty element the split may produce.
      for (String v : clip.split("")) {
        if (StringUtil.isNotEmpty(v)) {
          onDigit(v);
        }
      }
    }
  }

  @Override
  public void onDigit(String v) {
    // The value is submitted only when appendDigit returns true. Without transaction data there is
    // nothing to validate against, so the server error screen is shown instead.
    if (tvCode.appendDigit(v)) {
      tvError.setVisibility(View.GONE);
      if (enrollmentListener.getTransactionData() == null) {
        navigateTo(R.id.action_global_scadErrorServerFragment);
      }
      else {
        validateOtp(tvCode.getValue(), enrollmentListener.getTransactionData());
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The keyboard listener is set again on each resume so input keeps reaching this fragment.
    kbOtp.setListener(this);
    tvError.setVisibility(View.GONE);
    StringBuilder builder = new StringBuilder();
    // Mask the middle of the phone number, keeping spaces
    for (char c : customer.getPersonalContacts().getMobilePhoneNumber().toCharArray()) {
      // Example: "06 12 34 56 78" becomes "06 •• •• •• 78". The first two characters and those
      // from index 12 on are kept, spaces in between stay, and every other character becomes a
      // dot.
      builder.append(builder.length() < 2 || builder.length() > 11 ? c : c == ' ' ? ' ' : '•');
    }
    tvMain.setText(getString(R.string.scad_enroll_otp_sms_tv_main, builder.toString()));
    tvModalUnsent1.setText(getString(R.string.scad_enroll_otp_sms_modal_unsent_tv_1, builder.toString()));
    // A pending enrollment id is replayed digit by digit, which can start validation at once.
    // resetEnrollment is then called on the listener.
    if (enrollmentListener.getEnrollmentId() != null) {
      tvCode.clear();
      for (String v : enrollmentListener.getEnrollmentId().split("")) {
        if (StringUtil.isNotEmpty(v)) {
          onDigit(v);
        }
      }
      enrollmentListener.resetEnrollment();
    } else if (getView() != null) {
      // Otherwise the clipboard check is posted to the view's message queue, so it runs after
      // onResume returns rather than during it.
      getView().post(this::openClipBoard);
    }
    EulerianHelper.sendPageView(true, "enrollement_saisie_sms", "4");
  }

  private void validateOtp(final String otp, final PostAATransactionData data) {
    // Sends the code with the transaction and session ids, customerId, and the method and factor
    // ids. The method id can be replaced after an invalid code, so a retry uses the new one.
    subscriptions.add(DynamicAuthProvider.getApi().validateTransaction(
        data.getId(),
        data.getSessionId(),
        new PostAATransactionValidateBody(
            customerId,
            new BasePostAATransactionBody(data.getMethodId(), data.getFactorId()),
            PostAATransactionValidateOtpBody.ofSms(otp)
        )
    ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(this::showLoading)
        .subscribe(new Subscriber<PostAATransactionValidateResponse>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            dismissLoadingDialog();
            // The typed code is cleared on every error so the user starts over.
            onDelete();
            if (NetworkUtils.isNetworkException(e)) {
              EulerianHelper.sendPageView(true, "enrollement_probleme_connexion", null);
              // The retry lambda re-enters through startValidateOtp with the same code and
              // transaction data.
              showNetworkErrorDialog(() -> retry(otp, data), true);
              return;
            }
            // After any non-network error, the clipboard is cleared only if it still holds this
            // code.
            ClipboardProvider.clearClipboardIfMatches(getContext(), otp);
            ApiClientError apiError = DynamicAuthProvider.parseApiError(e);
            if (apiError == null) {
              navigateTo(R.id.action_global_scadErrorServerFragment);
              return;
            }
            switch (apiError.getCode()) {
              case "CE401_OTP_LOCKED":
                navigateWithDirections(ScadOtpMailFragmentDirections.actionGotoLocked());
                break;
              case "CE401_OTP_EXPIRED":
                navigateWithDirections(ScadOtpSmsFragmentDirections.actionGotoOtpExpired());
                break;
              case "CE401_OTP_INVALID":
                EulerianHelper.sendPageView(true, "enrollement_erreur_sms_invalide", "4");
                // The error values need at least three entries: index 1 is the attempts left and
                // index 2 the new method id. For example, ["x", "2", "m"] shows the plural message
                // with 2 and stores "m" as the method id. An attempts value of "1" picks the
                // singular message.
                if (apiError.getErrorsValueList() == null || apiError.getErrorsValueList().size() < 3) {
                  navigateTo(R.id.action_global_scadErrorServerFragment);
                  return;
                }
                String attemptsLeft = (String) apiError.getErrorsValueList().get(1);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString("1".equals(attemptsLeft) ? R.string.scad_enroll_otp_sms_tv_error : R.string.scad_enroll_otp_sms_tv_error_plural, attemptsLeft));
                tvCode.clear();
                enrollmentListener.getTransactionData().setMethodId((String) apiError.getErrorsValueList().get(2));
                break;
              default:
                navigateTo(R.id.action_global_scadErrorServerFragment);
                break;
            }
          }

          @Override
          public void onNext(PostAATransactionValidateResponse postAATransactionValidateResponse) {
            dismissLoadingDialog();
            ClipboardProvider.clearClipboardIfMatches(getContext(), otp);
            // A null response or missing transaction leaves the screen unchanged, with the loading
            // dialog already dismissed.
            if (postAATransactionValidateResponse != null && postAATransactionValidateResponse.getTransaction() != null) {
              enrollmentListener.setTransactionResponse(postAATransactionValidateResponse.getTransaction());
              // The transaction response and the time it arrived are stored on the listener before
              // moving to the mail code step.
              enrollmentListener.setTimestamp(System.currentTimeMillis());
              navigateWithDirections(ScadOtpSmsFragmentDirections.actionGotoOtpMail());
            }
          }

          private void retry(String otp, PostAATransactionData data) {
            // Retry goes through the static helper, passing the enclosing fragment instance.
            startValidateOtp(ScadOtpSmsFragment.this, otp, data);
          }
        }));
  }

  private void createTransaction() {
    subscriptions.add(DynamicAuthProvider.getApi().createTransaction(
        PostAATransactionBody.createEnrollment(customerId)
    ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(() -> showLoading())
        .subscribe(new Subscriber<PostAATransactionResponse>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            dismissLoadingDialog();
            if (NetworkUtils.isNetworkException(e)) {
              showNetworkErrorDialog(() -> retry(), true);
            } else {
              ApiError apiError = DynamicAuthProvider.parseApiError(e);
              // CE401_CACHE_LOCKED leads to the locked screen. Any other code, or an error that
              // cannot be parsed, leads to the server error screen.
              if (apiError != null && "CE401_CACHE_LOCKED".equals(apiError.getCode())) {
                navigateWithDirections(ScadOtpSmsFragmentDirections.actionGotoLocked());
              } else {
                navigateTo(R.id.action_global_scadErrorServerFragment);
              }
            }
          }

          @Override
          public void onNext(PostAATransactionResponse postAATransactionResponse) {
            dismissLoadingDialog();
            if (postAATransactionResponse != null && postAATransactionResponse.getTransaction() != null) {
              // The listener state is reset before the new transaction data is stored and the flow
              // moves on.
              enrollmentListener.resetState();
              enrollmentListener.setTransactionData(postAATransactionResponse.getTransaction());
              navigateWithDirections(ScadOtpSmsFragmentDirections.actionGotoTransient1());
            }
          }

          private void retry() {
            startCreateTransaction(ScadOtpSmsFragment.this);
          }
        }));

  }

  private void cancelTransaction(final PostAATransactionData data) {
    subscriptions.add(DynamicAuthProvider.getApi().cancelTransaction(
        data.getId(),
        data.getSessionId(),
        new PostAATransactionCancelBody(customerId)
    ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(this::showLoading)
        .subscribe(new Subscriber<Void>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            dismissLoadingDialog();
            // Only a network error offers a retry of the cancel. Any other failure still goes on
            // to create a new transaction.
            if (NetworkUtils.isNetworkException(e)) {
              showNetworkErrorDialog(() -> retry(data), true);
            } else {
              startCreateTransaction(ScadOtpSmsFragment.this);
            }
          }

          @Override
          public void onNext(Void aVoid) {
            dismissLoadingDialog();
            // A successful cancel is always followed by creating a new transaction.
            startCreateTransaction(ScadOtpSmsFragment.this);
          }

          private void retry(PostAATransactionData data) {
            startCancelTransaction(ScadOtpSmsFragment.this, data);
          }
        }));
  }

  /**
   * These static helpers let the anonymous subscribers restart a call on a given fragment
   * instance.
   */
  static void startCancelTransaction(ScadOtpSmsFragment fragment, PostAATransactionData data) {
    fragment.cancelTransaction(data);
  }

  static void startCreateTransaction(ScadOtpSmsFragment fragment) {
    fragment.createTransaction();
  }

  static void startValidateOtp(ScadOtpSmsFragment fragment, String otp, PostAATransactionData data) {
    fragment.validateOtp(otp, data);
  }
}
