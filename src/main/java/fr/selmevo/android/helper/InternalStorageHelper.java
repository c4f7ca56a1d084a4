/*
 * Manages app files: writes bitmaps and HTTP bodies into internal storage, resolves their paths,
 * deletes files by extension and opens PDFs through the app's FileProvider. Saved images are named
 * saved_img_<name>.jpg, which puts them within clearJpgCache's reach. Writes log their
 * IOExceptions instead of throwing, so callers check whether the returned file exists.
 */
package fr.selmevo.android.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import fr.selmevo.android.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import timber.log.Timber;

public final class InternalStorageHelper {

    private static void deleteFilesWithExtension(File directory, String extension) {
        // listFiles gives null when the directory is missing or unreadable, and then nothing is
        // deleted.
        final File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                // The extension comes from the file's URI, e.g. saved_img_p.jpg gives jpg; a
                // failed delete is only logged and the loop goes on.
                if (f != null && f.exists()
                        && extension.equals(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString()))
                        && !f.delete()) {
                    Timber.e("File could not be deleted");
                }
            }
        }
    }

    public static void clearJpgCache(Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            deleteFilesWithExtension(filesDir, "jpg");
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null) {
            deleteFilesWithExtension(cacheDir, "png");
        }
    }

    public static void clearPdfFiles(Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            deleteFilesWithExtension(filesDir, "pdf");
        }
        // Null when external storage is unavailable, in which case only internal PDFs are removed.
        File extFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (extFilesDir != null) {
            deleteFilesWithExtension(extFilesDir, "pdf");
        }
    }

    public static void openPdf(Context context, File file) throws ActivityNotFoundException {
        // A missing file is a silent no-op; with no PDF viewer installed, startActivity throws
        // ActivityNotFoundException to the caller.
        if (file.exists()) {
            // NEW_TASK lets a non-activity context start the viewer, and the read grant lets that
            // viewer open the content URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .setDataAndType(AppFileProvider.getUriForFile(context, file), "application/pdf"));
        }
    }

    public static String encodeUrl(String url) {
        try {
            // Spaces become + and reserved characters are escaped, e.g. a b/c gives a+b%2Fc; on
            // UnsupportedEncodingException the url comes back unchanged.
            return URLEncoder.encode(url, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            Timber.e(e);
        }
        return url;
    }

    public static File saveResponseBody(Context context, String name, ResponseBody body) {
        try {
            try (OutputStream os = context.openFileOutput(name, Context.MODE_PRIVATE)) {
                os.write(body.bytes());
            }
        } catch (IOException e) {
            Timber.e(e);
            // The partial file is removed so exists() reports the failure.
            context.deleteFile(name);
        }
        return getInternalFile(context, name);
    }

    public static void saveBitmap(Context context, String name, Bitmap bitmap) {
        try {
            // The name gets the saved_img_ prefix and .jpg suffix, e.g. p becomes saved_img_p.jpg;
            // the bitmap is JPEG-compressed at quality 100 in memory, then written.
            try (OutputStream os = context.openFileOutput(getSavedImageName(name), Context.MODE_PRIVATE)) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
                os.write(byteStream.toByteArray());
            }
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /**
     * Both prefix builders return the same string for the same e-mail: img_, then the value from
     * StringUtil.removeWhitespaceNullable, then an underscore.
     */
    public static String getImagePrefix(String email) {
        return "img_" + StringUtil.removeWhitespaceNullable(email) + "_";
    }

    public static String buildImagePrefix(String email) {
        return "img_" + StringUtil.removeWhitespaceNullable(email) + "_";
    }

    private static String getSavedImageName(String email) {
        return "saved_img_" + email + ".jpg";
    }

    public static File getSavedImageFile(Context context, String email) {
        return getInternalFile(context, getSavedImageName(email));
    }

    public static File getInternalFile(Context context, String name) {
        // Resolves the name inside the files directory that openFileOutput writes to; a name
        // containing a path separator throws IllegalArgumentException.
        return context.getFileStreamPath(name);
    }
}
