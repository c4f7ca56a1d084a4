package com.calrovia.core

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.UUID

/**
 * Keeps a random UUID in the app's private files directory, so the ID lasts until the app data is
 * cleared or the app is uninstalled.
 */
object NLId {
    /**
     * Reads the device stored ID from a file
     * @param context application context
     * @return the stored ID or null
     */
    private fun readStoredId(context: Context): String? {
        var inputStream: InputStream? = null
        var bufferedReader: BufferedReader? = null

        try {
            val idFilePath = File(context.filesDir.absolutePath, "ocito_crm_id")
            if ( idFilePath.exists() ) {
                inputStream = FileInputStream(idFilePath);
            }
            if ( inputStream != null ) {
                bufferedReader = BufferedReader(InputStreamReader(inputStream));
                // Only the first line is used. An empty file gives an empty string, not null, so
                // no new ID is created in that case.
                val rawId = bufferedReader.readLine()
                if ( rawId != null ) {
                    return rawId;
                }
            }

        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {
                inputStream?.close();
                bufferedReader?.close();
            } catch (e: IOException) {
            }
        }

        // Reached when the file is missing, is empty with no line at all, or could not be read;
        // the caller then creates a new ID.
        return null;
    }

    /**
     * Write a device ID to a file
     * @param id the ID to store
     * @param context application context
     */
    private fun writeStoredId(id: String, context: Context) {
        var fos: FileOutputStream? = null;
        try {
            fos = context.openFileOutput("ocito_crm_id", Context.MODE_PRIVATE);
            // Written without a newline, which readLine still reads back as the full ID.
            fos.write(id.toByteArray());
        } catch (e: Exception) {
            e.printStackTrace();
        } finally {
            try {fos?.close() } catch (e: IOException) { }
        }
    }

    /**
     * Returns the stored device ID or create and store a new one if not already saved
     */
    fun getOrCreateId(context: Context): String {
        // Two concurrent first calls can each create a different UUID, and whichever write happens
        // last is the one kept.
        return readStoredId(context) ?: UUID.randomUUID().toString().also { writeStoredId(it, context) }
    }
}
