/*
 * Saves, finds and shows a user's avatar kept in internal storage under a caller-given prefix,
 * falling back to a drawable picked from the title when no file exists. saveAvatar and loadAvatar
 * meet through InternalStorageHelper's saved image file for the same prefix, and loadImageUri
 * reloads it through Glide with a fresh cache key. It also logs an error and starts the launch
 * activity.
 */
package fr.selmevo.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import fr.selmevo.android.R;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.util.ui.ImageUtil;
import fr.selmevo.android.v3.util.widget.CircleImageView;

import java.io.File;

import timber.log.Timber;

public final class CustomerHelper {

    public static Uri saveAvatar(Context context, String prefix, Bitmap bitmap, float rotation) {

        // Runs first: it deletes every .jpg in the files directory, including earlier avatars
        // under any prefix, before the new image is written.
        InternalStorageHelper.clearJpgCache(context);

        final Bitmap finalRotateBitmap = ImageUtil.rotateBitmap(bitmap, rotation);

        InternalStorageHelper.saveBitmap(context, prefix, finalRotateBitmap);

        // Null when writing failed and no file exists.
        return getSavedImageUri(context, prefix);
    }

    public static void logAndRestartApp(Context context, String errorMessage) {
        CrashlyticsUtil.logMessage(errorMessage);
        Timber.e("**************** %s", errorMessage);
        context.startActivity(LaunchActivity.createIntent(context));
    }

    public static void loadAvatar(Context context, ImageView imageView, String prefix, String title, boolean client) {

        // A null prefix and a missing file both show the default avatar.
        if (prefix != null) {

            File file = InternalStorageHelper.getSavedImageFile(context, prefix);
            if (file.exists()) {
                loadImageUri(imageView, Uri.fromFile(file));
            } else {
                imageView.setImageResource(getAvatarRes(title, client));
            }
        } else {
            imageView.setImageResource(getAvatarRes(title, client));
        }
    }


    public static void loadImageUri(ImageView imageView, Uri uri) {

        // The signature changes on every call, so Glide never serves a cached copy and an
        // overwritten avatar file is shown anew.
        Glide.with(imageView)
                .load(uri)
                .apply(new RequestOptions().signature(new ObjectKey(String.valueOf(SystemClock.elapsedRealtime()))))
                .into(imageView);

        if (imageView instanceof CircleImageView) {
            CircleImageView circleImageView = (CircleImageView) imageView;
            circleImageView.setBorderColor(Color.WHITE);
            circleImageView.setBorderWidth(8);
        }
    }

    public static Uri getSavedImageUri(Context context, String prefix) {

        File file = InternalStorageHelper.getSavedImageFile(context, prefix);
        if (file.exists()) {
            return Uri.fromFile(file);
        }
        return null;
    }

    public static int getAvatarRes(String title, boolean client) {
        int resId = client ? R.drawable.profile_man_avatar
                : R.drawable.home_drawer_avatar_man;
        // MELLE, MLE or MME in any letter case pick the woman avatar, anything else including null
        // the man one; client picks the profile set over the drawer set.
        if (title != null && !TextUtils.isEmpty(title)
                && (title.equalsIgnoreCase("MELLE") || title.equalsIgnoreCase("MLE") || title.equalsIgnoreCase("MME"))) {
            resId = client ? R.drawable.profile_woman_avatar
                    : R.drawable.home_drawer_avatar_woman;
        }
        return resId;
    }
}
