/*
 * Opens a PDF link for an activity: the file name is guessed from the URL and headers, a copy
 * already in internal storage is opened directly, and otherwise the file is downloaded behind a
 * progress dialog, saved, then opened. Failures end in a snackbar message. The progress dialog and
 * the subscription set are per-instance state shared by these steps.
 */
package fr.selmevo.android.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.webkit.URLUtil;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.util.SnackBarUtils;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.util.listener.ConnectedListener;

import java.io.File;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class FileOpenHelper {

    private final Activity activity;
    private final CompositeSubscription subscriptions;
    private Dialog progressDialog;

    public FileOpenHelper(Activity activity) {
        this.activity = activity;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Only activities implementing ConnectedListener are told; others are left alone.
     */
    private void setLoading(boolean flag) {
        if (activity instanceof ConnectedListener) {
            ((ConnectedListener) activity).onConnectedChanged(flag);
        }
    }

    private void dismissDialog() {
        // Skipped once the activity is destroyed, which leaves progressDialog set.
        if (progressDialog != null && activity != null && !activity.isDestroyed()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void openPdf(File file) {
        try {
            // Reported before the viewer is started and undone only when no app can open PDFs.
            setLoading(true);
            InternalStorageHelper.openPdf(activity, file);
        } catch (ActivityNotFoundException e) {
            setLoading(false);
            showSnackBar(activity.getString(R.string.common_error_no_application_pdf));
        }
    }

    private Subscription downloadFile(String url, final String fileName) {
        showDialog();
        // The request runs on the io scheduler and its callbacks on the main thread, so the dialog
        // and snackbar calls below run on the UI thread.
        return LegacyProvider.getApi().fetchUrl(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {

                    @Override
                    public void onCompleted() {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // A null parsed error falls back to the default message.
                        final LegacyError legacyError = LegacyProvider.parseLegacyError(e);
                        showSnackBar(legacyError == null ? activity.getString(R.string.common_error_default_message)
                                : legacyError.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        dismissDialog();
                        // saveResponseBody returns the path even when writing failed and the file
                        // was deleted, so exists() tells success from failure.
                        File file = InternalStorageHelper.saveResponseBody(activity, fileName, responseBody);
                        if (file.exists()) {
                            openPdf(file);
                        } else {
                            showSnackBar(activity.getString(R.string.common_error_default_message));
                        }
                    }
                });
    }

    private void showDialog() {
        // Created once and reused on later downloads.
        if (progressDialog == null) {
            progressDialog = UIUtils.createProgressDialog(activity, false, activity.getResources().getColor(R.color.orange));
        }
        progressDialog.show();
    }

    /**
     * A file already saved under the guessed name is reused without downloading, and each download
     * subscription is kept in subscriptions. The result is false on every path.
     */
    public boolean openOrDownload(String url, String contentDisposition, String mimeType) {
        String fileName = guessFileName(url, contentDisposition, mimeType);
        File file = InternalStorageHelper.getInternalFile(activity, fileName);
        if (file.exists()) {
            openPdf(file);
        } else {
            subscriptions.add(downloadFile(url, fileName));
        }
        return false;
    }

    private void showSnackBar(String message) {
        SnackBarUtils.makeSnackBarText(activity, 0, message).show();
    }

    private static String guessFileName(String url, String contentDisposition, String mimeType) {
        // URLUtil takes the name from the Content-Disposition header when it has one, else from
        // the URL, and adds an extension from the MIME type.
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }
}
