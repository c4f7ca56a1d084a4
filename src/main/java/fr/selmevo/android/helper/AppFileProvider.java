/*
 * Turns a file into a content URI under the app's fixed provider authority, so a viewer app can be
 * granted read access to it.
 */
package fr.selmevo.android.helper;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class AppFileProvider extends FileProvider {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, "fr.selmevo.android.provider", file);
    }
}
