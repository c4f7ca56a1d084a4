/*
 * Bridges a page shown in a WebView to the device so a PDF held in a page blob can be saved and
 * shown. buildBlobDownloadScript produces a script that the host runs in the page. That script
 * reads the blob and calls back into getBase64FromBlobData under the JavaScript name Android.
 * getBase64FromBlobData writes the decoded bytes to a new file in the app's external downloads
 * folder. In portrait the user gets a notification that opens the file; in any other orientation
 * the file is opened at once, and a toast follows in both cases.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.InternalStorageHelper;
import fr.selmevo.android.v3.util.service.firebase.messaging.cloud.FCMChannels;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JavaScriptInterface
{
    /**
     * Supplies the storage folder, resources, system services and toasts; when it is null, a saved
     * PDF does nothing at all.
     */
    private final Context context;

    /** Instantiate the interface and set the context */
    public JavaScriptInterface(Context context)
    {
        this.context = context;
    }

    /*
     * Called from the script built by buildBlobDownloadScript with the blob's content as a base64
     * data URL; the content is decoded and stored locally as a PDF file.
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) throws IOException
    {
        savePdfAndNotify(base64Data);
    }

    /**
     * Decodes, writes, then either notifies or opens; an IOException from the write propagates
     * before any notification or toast, and a payload that is not valid base64 makes Base64.decode
     * throw.
     */
    private void savePdfAndNotify(String base64PDf) throws IOException
    {
        if(context != null)
        {
            // The millisecond timestamp keeps names apart between downloads, e.g. time 1000 gives
            // ".../lender_1000_legals.pdf" inside the downloads folder.
            final File dwldsPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/lender_" + System.currentTimeMillis() + "_legals.pdf");

            // An existing file at this path is overwritten.
            try(FileOutputStream os = new FileOutputStream(dwldsPath, false))
            {
                // Only this exact PDF data URL prefix is stripped; flag 0 is Base64.DEFAULT, so
                // the rest must be standard base64.
                byte[] pdfAsBytes = Base64.decode(base64PDf.replaceFirst("^data:application/pdf;base64,", ""), 0);
                os.write(pdfAsBytes);
                os.flush();
            }

            // Portrait gets a tappable notification, while every other orientation opens the file
            // immediately below.
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if(dwldsPath.exists() && notificationManager != null)
                {
                    // FileProvider only serves files under an authority declared in the manifest,
                    // here the package name followed by ".provider".
                    final Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", dwldsPath);
                    final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
                    // The read grant lets whichever app handles the view intent open the content
                    // URI without storage access of its own.
                    final Intent pdfIntent = new Intent().setAction(Intent.ACTION_VIEW)
                                                         .setDataAndType(fileUri, mimeType)
                                                         .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Request code 1 with FLAG_CANCEL_CURRENT replaces the pending intent of an
                    // earlier download with one pointing at the newest file.
                    final PendingIntent contentIntent = PendingIntent.getActivity(context, 1, pdfIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    // From Android O a notification must name a channel, so the platform builder
                    // with the channel key is used there.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        final Notification notification = new Notification.Builder(context, FCMChannels.FCM_CHANNEL_DEFAULT.getKey()).setContentText(context.getString(R.string.project_web_subscription_download_end_label_main))
                                                                                                                          .setContentTitle(context.getString(R.string.project_web_subscription_download_end_label_title))
                                                                                                                          .setContentIntent(contentIntent)
                                                                                                                          .setAutoCancel(true)
                                                                                                                          .setSmallIcon(R.drawable.ic_push_selmevo)
                                                                                                                          .build();
                        // Reusing the channel id as notification id makes each new download
                        // replace the previous notification rather than stack.
                        notificationManager.notify(FCMChannels.FCM_CHANNEL_DEFAULT.getId(), notification);
                    }
                    else
                    {
                        // Before O the channel key is ignored; DEFAULT_ALL turns on the default
                        // sound, vibration and lights.
                        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, FCMChannels.FCM_CHANNEL_DEFAULT.getKey()).setDefaults(Notification.DEFAULT_ALL)
                                                                                                                                         .setWhen(System.currentTimeMillis())
                                                                                                                                         .setSmallIcon(R.drawable.ic_push_selmevo)
                                                                                                                                         .setContentIntent(contentIntent)
                                                                                                                                         .setAutoCancel(true)
                                                                                                                                         .setContentText(context.getString(R.string.project_web_subscription_download_end_label_main))
                                                                                                                                         .setContentTitle(context.getString(R.string.project_web_subscription_download_end_label_title));
                        notificationManager.notify(FCMChannels.FCM_CHANNEL_DEFAULT.getId(), builder.build());
                        // Remove the notification after ten minutes
                        new Handler().postDelayed(() -> cancelNotification(notificationManager), 600_000);
                    }
                }
            }
            else
            {
                // Hands the written file to InternalStorageHelper.openPdf, so no notification is
                // posted in this orientation.
                InternalStorageHelper.openPdf(context, dwldsPath);
            }

            // Shown after either branch, once the file has been written.
            Toast.makeText(context, R.string.project_web_subscription_download_end_label_main, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a script that fetches a blob URL and hands its content as a base64 data URL to getBase64FromBlobData
     */
    public static String buildBlobDownloadScript(final String url)
    {
        if(url.startsWith("blob"))
        {
            // The "javascript:" prefix lets the string be passed to loadUrl; a response is
            // forwarded only on status 200, and the page can reach the callback only if this class
            // is registered under the name Android.
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + url + "', true);" +
                    "xhr.setRequestHeader('Content-type','application/pdf');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            Android.getBase64FromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        }

        // Non-blob URLs produce a script that only logs, so nothing is downloaded or saved.
        return "javascript: console.log('It is not a Blob URL');";
    }

    /**
     * Cancels by the same id used in notify, so it removes whichever download notification
     * currently holds that id.
     */
    private static void cancelNotification(NotificationManager notificationManager)
    {
        notificationManager.cancel(FCMChannels.FCM_CHANNEL_DEFAULT.getId());
    }
}
