/*
 * Reads, writes and deletes whole files by name in the app's private internal storage, closing
 * each stream it opens.
 */
package morpho.etis.android.sdk.deviceauthenticator.client.utils;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.common.io.Closer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File management class to encapsulate reading/writing operations to internal private storage.
 */
public class FileManager {

    private final Context context;

    public FileManager(Context context) {
        this.context = Preconditions.checkNotNull(context);
    }

    /**
     * Returns the file's full contents. A missing file throws FileNotFoundException from
     * openFileInput, and the stream is closed even when reading fails.
     */
    public byte[] readFile(String fileName) throws IOException {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            return ByteStreams.toByteArray(fis);
        } finally {
            // closeQuietly accepts the null left behind when openFileInput throws.
            Closeables.closeQuietly(fis);
        }
    }

    /**
     * MODE_PRIVATE replaces any existing content rather than appending to it.
     */
    public void writeFile(byte[] bytes, String fileName) throws IOException {
        final Closer closer = Closer.create();
        try {
            final FileOutputStream os = closer.register(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            os.write(bytes);
            os.flush();
        } catch (Throwable t) {
            // Closer rethrows the original failure and suppresses any error from closing, so a
            // close error cannot hide it.
            throw closer.rethrow(t);
        } finally {
            closer.close();
        }
    }

    /**
     * Returns false when the file could not be deleted, for example when it does not exist.
     */
    public boolean deleteFile(String fileName) {
        return context.deleteFile(fileName);
    }

}
