package morpho.ccmid.android.sdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.NoSuchElementException;

/**
 * Async task that downloads an image
 *
 */
public class DownloadImagesTask extends AsyncTask<URL, Void, Bitmap> {
    /**
     * The listener used to interact with the UI
     */
    DownloadImagesListener listener;
    /**
     * The error that occurred during the download
     */
    Exception error;

    /**
     * Downloads and decodes the image at the given URL
     *
     * @param url the image URL
     * @return the decoded bitmap, or null on failure
     */
    private Bitmap downloadBitmap(final URL url) {
        // Stays null when decoding fails without an exception, which onPostExecute reports as an
        // unavailable image.
        Bitmap bmp = null;
        try {
            final URLConnection urlConn = url.openConnection();
            // A non-HTTP URL makes this cast throw ClassCastException, which is caught and stored
            // in error.
            final HttpURLConnection urlConnection = (HttpURLConnection) urlConn;
            final InputStream inputStream = urlConnection.getInputStream();
            bmp = BitmapFactory.decodeStream(inputStream);
            if (bmp != null) {
                return bmp;
            }
        } catch (final Exception e) {
            // Stored rather than rethrown so onPostExecute can hand it to the listener on the UI
            // thread.
            error = e;
        }

        return bmp;
    }

    @Override
    protected Bitmap doInBackground(final URL... params) {
        // Only the first URL is used; any further URLs passed to execute are ignored.
        return downloadBitmap(params[0]);
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        // Call the callback
        if (listener != null) {
            // A stored exception takes priority, so onImageDownloaded is never called when error
            // is set.
            if (error != null) {
                listener.onDownloadError(error);
            } else {
                if (bitmap == null) {
                    listener.onDownloadError(new NoSuchElementException("The image is unavailable"));
                } else {
                    listener.onImageDownloaded(bitmap);
                }
            }
            // Called after either outcome, so the listener can rely on it to end its download
            // state.
            listener.onDownloadFinish();
        }
    }

    @Override
    protected void onPreExecute() {
        // Notify about the start of the download.
        super.onPreExecute();
        // Without a listener the download still runs, but nothing is notified.
        if (listener != null) {
            listener.onDownloadStart();
        }
    }
}
