/*
 * Base activity that opens a default Realm and a CompositeSubscription in onCreate and closes
 * both, along with any loading dialog, in onDestroy, so subclasses can use realm and subscriptions
 * only between those two callbacks. On each resume it subscribes to an app version check while
 * updateChecked is false, and it calls refreshToken, which fetches a stored push URL and clears it
 * once a response arrives. Network calls run on the io scheduler and their callbacks return on the
 * main thread. There they may start UpdateActivity, show the optional update dialog or show an
 * info dialog. Shared helpers cover loading, error, info and settings dialogs, snackbars, and URL
 * and dialer intents.
 */
package fr.selmevo.android.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.ws.request.AppVersionInputs;
import fr.selmevo.android.data.model.ws.response.AppUpdateStatus;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.v2.UpdateActivity;
import fr.selmevo.android.util.SnackBarUtils;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.util.listener.CommonAdapterListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import io.realm.Realm;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Base activity: add realm<br/>
 *
 */
public abstract class AbsActivity extends AppCompatActivity implements CommonAdapterListener {
    /**
     * Default Realm instance, opened in onCreate and closed in onDestroy; it must not be used
     * before the first or after the second.
     */
    protected Realm realm;
    /**
     * Gathers the Rx subscriptions this activity starts, so onDestroy can cancel them all at once.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Current progress dialog, built lazily by showLoading or showLoadingWithColor and set back to
     * null by dismissLoading, so the next call builds a new one.
     */
    protected Dialog dialog;

    private boolean updateChecked;
    /**
     * Static, so every activity instance in the process shares it. Once refreshToken sets it,
     * further fetches are blocked until a non-null response or setVersionCheckInFlight resets it;
     * an error leaves it true.
     */
    private static boolean versionCheckInFlight;

    /**
     * Positive callback of showMessageDialog: closes the dialog, then finishes this activity.
     */
    private void dismissAndFinish(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        dialog.dismiss();
        finish();
    }

    /**
     * Positive callback of showErrorDialog; it dismisses the dialog and finishes the activity
     * exactly as dismissAndFinish does.
     */
    private void dismissAndExit(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        dialog.dismiss();
        finish();
    }

    /**
     * Positive callback of showActivateDialog: opens the system details screen for this package,
     * where the user can change its permissions.
     */
    private void openAppSettings(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);

        startActivity(intent);
    }

    /**
     * Fetches the URL stored through PrefHelper, if there is one, only when no fetch is pending
     * and a network is up. The response body is not read: any non-null body counts as success,
     * clears the stored URL so later resumes skip the fetch, and releases the in-flight flag.
     */
    protected void refreshToken() {
        String calroviaPushUrl = PrefHelper.getCalroviaPushUrl();

        if (calroviaPushUrl != null && !calroviaPushUrl.isEmpty() && !versionCheckInFlight && isNetworkAvailable()) {
            // Set before subscribing so a second resume, even one in another activity, cannot
            // start a duplicate request.
            versionCheckInFlight = true;

            subscriptions.add(LegacyProvider.getApi().fetchUrl(calroviaPushUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override public void onCompleted() {

                        }

                        @Override public void onNext(final ResponseBody versionApp) {
                            if (versionApp != null) {
                                PrefHelper.clearCalroviaPushUrl();

                                versionCheckInFlight = false;
                            }
                        }

                        @Override public void onError(final Throwable throwable) {
                            // Do Nothing on error
                        }
                    }));
        }
    }

    /**
     * Does nothing when no dialog is showing; the null reset lets showLoading build a fresh dialog
     * next time.
     */
    protected void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Dismisses any loading dialog first, then shows a non-cancelable message whose OK button
     * finishes the activity.
     */
    protected void showErrorDialog(String message) {
        dismissLoading();
        final AbsActivity activity = this;
        new MaterialDialog.Builder(this)
                .content(message)
                .cancelable(false)
                .positiveText(android.R.string.ok)
                .onPositive((dialog, action) -> activity.dismissAndExit(dialog, action))
                .show();
    }

    protected void showErrorDialogRes(@StringRes int messageId) {
        showErrorDialog(getString(messageId));
    }

    /**
     * Sends the platform name and the constant 11900 to the version service. A mandatory update
     * replaces this activity with UpdateActivity. Otherwise, an advised version above 11900 that
     * differs from the stored one is saved and the optional dialog is shown, so each advised
     * version prompts only once. Example: advised 12000 with "11950" stored prompts and stores
     * "12000"; the next check returning 12000 shows nothing.
     */
    protected Subscription checkAppVersion() {
        return LegacyProvider.getApi().checkAppVersion(new AppVersionInputs("android", 11900))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AppUpdateStatus>() {
                    @Override public void onCompleted() {
                        // Do Nothing
                    }

                    @Override
                    public void onNext(final AppUpdateStatus status) {
                        if (status != null) {
                            if (status.isMustUpdated()) {
                                startActivity(UpdateActivity.createIntent(requireContext()));
                                finish();
                            } else {
                                if (11900 < status.getShouldUpdateVersion()) {
                                    if (PrefHelper.getRemoteLastVersion() == null || !PrefHelper.getRemoteLastVersion().equals(String.valueOf(status.getShouldUpdateVersion()))) {
                                        PrefHelper.setRemoteLastVersion(String.valueOf(status.getShouldUpdateVersion()));
                                        showOptionalUpdateDialog();
                                    }
                                }
                            }
                        }
                    }

                    @Override public void onError(final Throwable throwable) {
                        // Only network failures are shown to the user, as an info dialog; all
                        // other errors are dropped.
                        if (NetworkUtils.isNetworkException(throwable)) {
                            showInfoDialogRes(R.string.base_error_internet);
                        }
                    }
                });
    }

    /**
     * True when an active network exists and is connected or connecting; a missing
     * ConnectivityManager counts as offline.
     */
    protected boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * If no app can handle the URL, the exception is logged and a snackbar is shown in its place.
     */
    protected void openUrl(@NonNull String url) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
            SnackBarUtils.makeSnackBar(this,0 , R.string.common_error_no_application_web).show();
        }
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened here so that subclasses calling super.onCreate first, as AbsConnectedActivity
        // does, can query realm right away.
        realm = Realm.getDefaultInstance();
        subscriptions = new CompositeSubscription();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists, then pending Rx callbacks are
        // cancelled, and only then is Realm closed.
        dismissLoading();
        subscriptions.unsubscribe();
        realm.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow finishes the activity; the item is still passed to the
        // superclass, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // subscriptions already exists at this point, because onCreate runs before onResume.
        if (!updateChecked) {
            subscriptions.add(checkAppVersion());
        }

        refreshToken();
    }

    /**
     * Two-button confirmation: OK finishes the activity, while cancel only closes the dialog.
     */
    protected void showMessageDialog(final int messageId) {
        dismissLoading();
        final AbsActivity activity = this;
        new MaterialDialog.Builder(this)
                .content(messageId)
                .cancelable(false)
                .positiveText(R.string.common_ok)
                .onPositive((dialog, action) -> activity.dismissAndFinish(dialog, action))
                .negativeText(R.string.global_cancel)
                .onNegative(AbsActivity::dismissCancel)
                .show();
    }

    /**
     * Unlike showErrorDialog, this leaves any loading dialog in place; OK only closes this dialog.
     */
    protected void showInfoDialog(final String message) {
        new MaterialDialog.Builder(this)
                .content(message)
                .cancelable(false)
                .positiveText(android.R.string.ok)
                .onPositive(AbsActivity::dismissInfo)
                .show();
    }

    protected void showInfoDialogRes(int messageId) {
        showInfoDialog(getString(messageId));
    }

    /**
     * Activate opens the app settings screen; cancel only closes the dialog.
     */
    protected void showActivateDialog(final int messageId) {
        final AbsActivity activity = this;
        new MaterialDialog.Builder(this)
                .content(messageId)
                .cancelable(false)
                .positiveText(R.string.global_activate)
                .onPositive((dialog, action) -> activity.openAppSettings(dialog, action))
                .negativeText(R.string.global_cancel)
                .onNegative(AbsActivity::dismissActivateCancel)
                .show();
    }

    /**
     * Every layout set through this method is also logged by CrashlyticsUtil with its resource id.
     */
    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        CrashlyticsUtil.logLayout(getResources(), layoutResID);
    }

    /**
     * Only the positive button has a handler, and it opens the store page; the negative button has
     * no handler of its own.
     */
    protected void showOptionalUpdateDialog() {
        final AbsActivity activity = this;
        new MaterialDialog.Builder(this)
                .title(R.string.update_optional_label_title)
                .content(R.string.update_optional_label_main)
                .cancelable(false)
                .positiveText(R.string.update_optional_action_main)
                .negativeText(R.string.update_optional_action_sub)
                .negativeColor(ContextCompat.getColor(requireContext(), R.color.color_text_default))
                .onPositive((dialog, action) -> activity.openPlayStore(dialog, action))
                .show();
    }

    protected void showSnackBar(String message) {
        SnackBarUtils.makeSnackBarText(this,0 , message).show();
    }

    protected void showSnackBarRes(@StringRes int resId) {
        showSnackBar(getString(resId));
    }

    /**
     * An existing dialog is reused, so isCancelable and the color take effect only when a new
     * dialog is built.
     */
    protected void showLoading(final boolean isCancelable) {
        if (dialog == null) {
            dialog = UIUtils.createProgressDialog(this, isCancelable, getResources().getColor(R.color.orange));
        }
        dialog.show();
    }

    /**
     * Sends a tracking page event, then opens the dialer with the number filled in; no call is
     * placed.
     */
    public void callPhone(String number) {
        EulerianHelper.sendNoTrackPage("app-appeler");
        startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + number)));
    }

    private static void dismissCancel(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        dialog.dismiss();
    }

    private static void dismissInfo(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        dialog.dismiss();
    }

    private static void dismissActivateCancel(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        dialog.dismiss();
    }

    private void openPlayStore(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=fr.selmevo.android"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }

    @Override
    public void onItemAction(int index, Object object) {
        // Subclasses that act as a CommonAdapterListener must override this, because the base
        // version throws.
        throw new UnsupportedOperationException("You must override this method in child fragment to use it properly");
    }

    @Override
    public Context requireContext() {
        return this;
    }

    protected void showLoadingWithColor(final boolean isCancelable, final int colorId) {
        if (dialog == null) {
            dialog = UIUtils.createProgressDialog(this, isCancelable, colorId);
        }
        dialog.show();
    }

    protected void showLoadingDefault() {
        showLoading(false);
    }

    /**
     * Package-private way to reset the shared in-flight flag from outside this class.
     */
    static void setVersionCheckInFlight(boolean value) {
        versionCheckInFlight = value;
    }

}
