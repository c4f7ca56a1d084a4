/*
 * Runs a loan subscription web page inside a WebView and bridges it to native features: file and
 * camera pickers, downloads, camera or microphone permission prompts, phone links and pages that
 * must open outside the app. newIntent packs the loan values as extras, onCreate injects them and
 * configures the WebView, and buildSubscriptionUrl turns them into the start address.
 * onShowFileChooser stores the page's callback and the path of any capture file, then starts a
 * chooser with request code 1; onActivityResult answers that callback and clears it. Leaving
 * through the toolbar asks for confirmation and reloads the customer before the activity closes,
 * while the hardware back key walks the web history first.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.network.Endpoints;
import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.AppFileProvider;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.helper.InternalStorageHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.custom.EasySubscriber;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class NewProjectWebSubscriptionActivity extends AbsConnectedActivity {
    @Bind(R.id.toolbar_main)
    protected ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.webview_main)
    protected WebView mWebView;
    /**
     * Loan parameters read by buildSubscriptionUrl; newIntent stores them under extras with these
     * exact names, and onCreate calls Dart.inject before any of them is read.
     */
    protected String token;
    protected String amount;
    protected String duration;
    protected String provenanceId;
    protected String vehiculeAge;
    /**
     * Pending WebView file-chooser callback, set in onShowFileChooser and answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> fileCallback;
    private boolean resumed;
    /**
     * Only ever false in this class, so the document picker is never given EXTRA_ALLOW_MULTIPLE.
     */
    private boolean allowMultiple = false;
    /**
     * "file:" plus the absolute path of the most recent capture file; it becomes the result when
     * the capture app returns no data, because the app writes straight to EXTRA_OUTPUT instead.
     */
    private String pendingPhotoPath = null;

    /**
     * Concatenates the raw field values without URL encoding, so a null amount shows up as the
     * text "null". With vehiculeAge "3", "&projectLabel=AUTO&vehicleAge=3" is appended; with null
     * or "" both parameters are left out. The token always goes last, and the whole string is
     * passed through Endpoints.url.
     */
    private String buildSubscriptionUrl(final String token) {
        String finalUrl = "https://www.lender.example/souscription/?q6=web_lender&x1=crs&carte=S&origin=app"
                + "&amount=" + this.amount
                + "&dueNumber=" + this.duration
                + "&provenanceId=" + this.provenanceId;

        if (this.vehiculeAge != null && !this.vehiculeAge.isEmpty()) {
            finalUrl += "&projectLabel=AUTO";
            finalUrl += "&vehicleAge=" + this.vehiculeAge;
        }

        finalUrl += "&t0=" + token;
        return Endpoints.url(finalUrl);
    }


    /**
     * Rebuilds the start URL on each call to read its host. It returns true only when the origin
     * uses https and its host equals that host, ignoring case; a null origin or null host gives
     * false, and an http origin on the same host also fails.
     */
    private boolean isSubscriptionOrigin(final Uri origin) {
        final String subscriptionHost = Uri.parse(buildSubscriptionUrl(this.token)).getHost();
        return origin != null
                && "https".equalsIgnoreCase(origin.getScheme())
                && subscriptionHost != null
                && subscriptionHost.equalsIgnoreCase(origin.getHost());
    }

    /**
     * Reads the customer on the IO scheduler and delivers on the main thread. On success it hides
     * the loader and finishes; on error, doOnError hides the loader first, an expired token
     * restarts the app, and the activity finishes in every case.
     */
    private void fetchCustomer() {
        LegacyProvider
                .getApi()
                .readCustomer(customerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showLoadingDefault)
                .doOnError(this::onSubscriptionError)
                .subscribe(new EasySubscriber<Customer>() {
                    @Override
                    public void onNext(Customer customer) {
                        dismissLoading();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LegacyError error = LegacyProvider.parseLegacyError(e);

                        if (error != null && error.isTokenExpired()) {
                            CustomerHelper.logAndRestartApp(requireContext(), "NewProjectWebSubscriptionActivity.checkIfTokenExpired");
                        }

                        finish();
                    }
                });
    }

    /**
     * The timestamp only has day resolution, but createTempFile adds its own unique suffix, so two
     * captures on the same day still get distinct files in the app-specific Pictures directory.
     */
    private File createImageFile() throws IOException {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd").format(new Date());
        final String imageFileName = InternalStorageHelper.getImagePrefix(timeStamp);
        final File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Video counterpart of createImageFile: same prefix helper and directory, with a .3gp suffix.
     */
    private File createVideoFile() throws IOException {
        final String timeStamp = new SimpleDateFormat("yyyy_MM_ss").format(new Date());
        final String imageFileName = InternalStorageHelper.getImagePrefix(timeStamp);
        final File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".3gp", storageDir);
    }

    /**
     * When a permission is missing, hasFileAndCameraPermissions requests it and this download is
     * dropped; the user has to trigger it again. blob: URLs exist only inside the page and cannot
     * be fetched by DownloadManager, so a script is injected to read them. Any other URL is queued
     * into the public Downloads folder under a guessed file name, with a notification on
     * completion. If the service is null, nothing happens.
     */
    private void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (hasFileAndCameraPermissions()) {
            if (url.startsWith("blob:")) {
                mWebView.loadUrl(JavaScriptInterface.buildBlobDownloadScript(url));

            } else {
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                if (manager != null) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                    manager.enqueue(request);
                    Toast.makeText(getApplicationContext(), R.string.project_web_subscription_download_pending, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The extra keys must match the field names that Dart.inject fills in onCreate.
     */
    public static Intent newIntent(final Context context, final String token, final String amount, final String duration, final String provenanceId, final String vehiculeAge) {
        final Intent intent = new Intent(context, NewProjectWebSubscriptionActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("amount", amount);
        intent.putExtra("duration", duration);
        intent.putExtra("provenanceId", provenanceId);
        intent.putExtra("vehiculeAge", vehiculeAge);
        return intent;
    }

    /**
     * Dialog arguments are ignored; confirming only starts fetchCustomer, which finishes the
     * activity when it completes.
     */
    private void onBackConfirmed(final DialogInterface dialogInterface, final int i) {
        fetchCustomer();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Enabling home-as-up produces the android.R.id.home item that onOptionsItemSelected
     * intercepts to show the exit confirmation.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * JavaScript and DOM storage are needed by the page, and mixed content is always refused. The
     * bridge object is exposed to page scripts as window.Android. Downloads go to
     * onDownloadRequested, and link routing goes to MyWebViewClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String token) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.addJavascriptInterface(new JavaScriptInterface(getApplicationContext()), "Android");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setDownloadListener((this::onDownloadRequested));

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                boolean captureImage = false;
                boolean captureVideo = false;
                String[] supportedDocuments = new String[]{"image/*", "application/pdf"};
                // Returning false tells the WebView no chooser was shown, so fileCallback is not
                // kept.
                if (!hasFileAndCameraPermissions()) {//file and camera permissions are needed
                    return false;
                }

                fileCallback = filePathCallback;

                String[] various = fileChooserParams.getAcceptTypes();
                for (String str : various) {
                    for (String str1 : str.split(", ?+")) {
                        switch (str1) {
                            case "image/*":
                                captureImage = true;
                                break;
                            case "video/*":
                                captureVideo = true;
                                break;
                            case "*/*":
                                captureImage = captureVideo = true;
                                break;
                        }
                    }
                }

                // If the image file cannot be created, the camera option is dropped and
                // pendingPhotoPath is reset, so a later empty result is not mapped to a stale
                // file.
                Intent takePictureIntent = null;
                if (captureImage) {
                    takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", pendingPhotoPath);
                    } catch (IOException e) {
                        Timber.e(e);
                    }

                    if (photoFile != null) {
                        pendingPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppFileProvider.getUriForFile(NewProjectWebSubscriptionActivity.this, photoFile));
                    } else {
                        takePictureIntent = null;
                        pendingPhotoPath = null;
                    }
                }

                Intent takeVideoIntent = null;
                if (captureVideo) {
                    takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                    // Video capture is only offered when some app handles ACTION_VIDEO_CAPTURE.
                    if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                        File videoFile = null;
                        try {
                            videoFile = createVideoFile();
                        } catch (IOException e) {
                            Timber.e(e);
                        }

                        if (videoFile != null) {
                            pendingPhotoPath = "file:" + videoFile.getAbsolutePath();
                            takeVideoIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, AppFileProvider.getUriForFile(NewProjectWebSubscriptionActivity.this, videoFile));
                        } else {
                            pendingPhotoPath = null;
                            takeVideoIntent = null;
                        }
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*")
                        .putExtra(Intent.EXTRA_MIME_TYPES, supportedDocuments);
                if (allowMultiple) {
                    contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                // Capture intents become extra entries next to the document picker in the chooser;
                // with none, only the picker is shown.
                Intent[] intentArray;
                if (takePictureIntent != null && takeVideoIntent != null) {
                    intentArray = new Intent[]{takePictureIntent, takeVideoIntent};

                } else if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};

                } else if (takeVideoIntent != null) {
                    intentArray = new Intent[]{takeVideoIntent};

                } else {
                    intentArray = new Intent[0];
                }

                Intent filePickerIntent = new Intent(Intent.ACTION_CHOOSER)
                        .putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                        .putExtra(Intent.EXTRA_TITLE, getString(R.string.project_web_subscription_selector_file_label_title))
                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // Request code 1 is the only code onActivityResult handles. If no chooser can
                // start, an error dialog is shown instead.
                try {
                    startActivityForResult(filePickerIntent, 1);
                } catch (ActivityNotFoundException e) {
                    showInfoDialog(getString(R.string.common_error_default_message));
                }
                return true;
            }

            // Grants every requested resource, such as camera or microphone, only to https pages
            // on the subscription host; every other origin is denied.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (isSubscriptionOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        // Cookies stay accepted while session cookies are cleared each time the WebView is set up.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().acceptCookie();
        CookieManager.getInstance().removeSessionCookie();
    }

    /**
     * Both permissions are required. If either is missing, both are requested and false is
     * returned at once, without waiting for the user's answer, so callers simply abandon the
     * current action.
     */
    public boolean hasFileAndCameraPermissions() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
        hasPermission &= (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    1);
        }
        return hasPermission;
    }

    /**
     * Handles the chooser result. A cancel sends null to the page. On success a multi-selection
     * arrives as ClipData, a single pick as the data string, and a camera capture usually with no
     * data at all. In that last case data may be null, getClipData throws, the catch clears both
     * values, and pendingPhotoPath becomes the single result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] results = null;

        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 1) {
                fileCallback.onReceiveValue(null);
                return;
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (null == fileCallback) {
                return;
            }
            ClipData clipData = null;
            String stringData = null;
            try {
                clipData = data.getClipData();
                stringData = data.getDataString();
            } catch (Exception e) {
                Timber.e(e);
                clipData = null;
                stringData = null;
            }

            if (clipData == null && stringData == null && pendingPhotoPath != null) {
                results = new Uri[]{Uri.parse(pendingPhotoPath)};
            } else {
                if (clipData != null) {
                    final int numSelectedFiles = clipData.getItemCount();
                    results = new Uri[numSelectedFiles];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }

                } else {
                    results = new Uri[]{Uri.parse(stringData)};
                }
            }
        }

        // The callback must be answered so the page can open the chooser again, and clearing it
        // keeps a stale callback from being reused.
        fileCallback.onReceiveValue(results);
        fileCallback = null;
    }

    /**
     * The views must be bound and the extras injected before setupToolbar and setupWebView use
     * them. The start URL is loaded only on a fresh start; on recreation, onRestoreInstanceState
     * restores the WebView's history instead.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web_subscription);
        onConnectedChanged(true);

        ButterKnife.bind(this);
        Dart.inject(this);

        setupToolbar();

        setupWebView(this.token);
        if (savedInstanceState == null) {
            mWebView.loadUrl(buildSubscriptionUrl(this.token));
        }
    }

    /**
     * Back first walks the WebView history, clearing session cookies and re-enabling JavaScript
     * and DOM storage on each step. At the first page it finishes directly, without the
     * confirmation and customer reload used by the toolbar's up button.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().acceptCookie();
                CookieManager.getInstance().removeSessionCookie();
                mWebView.goBack();
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setDomStorageEnabled(true);
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Up opens a non-cancelable dialog. Confirming runs onBackConfirmed; the null negative
     * listener just dismisses it and stays on the page.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(R.string.project_web_subscription_alert_back_label_title)
                    .setPositiveButton(R.string.project_web_subscription_alert_back_action_ok, this::onBackConfirmed)
                    .setNegativeButton(R.string.project_web_subscription_alert_back_action_cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * resumed tracks whether the activity is in the foreground; onResume sets it and onPause
     * clears it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Pairs with onSaveInstanceState so the page history survives recreation, since onCreate skips
     * loadUrl when there is saved state.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    /**
     * Only hides the loader; closing the activity and token-expiry handling are left to the
     * subscriber's onError.
     */
    private void onSubscriptionError(final Throwable throwable) {
        dismissLoading();
    }

    /**
     * The legal-information page and the popup URL checked here open in a Custom Tab outside the
     * WebView. tel: links open the dialer pre-filled, which needs no call permission. Returning
     * false lets the WebView load every other URL itself.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url.contains("/organisme-credit/lender-informations-legales.htm")
                    || url.contains("saas.wannaspeak.com/popup/popup.php")) {
                new CustomTabsIntent.Builder()
                        .build()
                        .launchUrl(view.getContext(), Uri.parse(url));
                return true;
            }

            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }

            return false;
        }

        @Override
        public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        }
    }
}
