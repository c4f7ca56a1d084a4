package fr.selmevo.android.v3.util.provider

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context

import fr.selmevo.android.util.StringUtil

/**
 * Every method accepts a null Context and then does nothing or returns null, so callers need not
 * check before calling.
 */
object ClipboardProvider {
    /**
     * Method to clear the clipboard
     * @param ctx context
     */
    @JvmStatic
    fun clearClipboard(ctx: Context?) {
        // Clearing is done by writing an empty plain-text clip rather than removing the clip.
        copyToClipboard(ctx, "")
    }

    /**
     * Method to clear the clipboard if it match with the provided text
     * @param ctx Context
     * @param toMatch the text to match before clear
     */
    @JvmStatic
    fun clearClipboardIfMatches(ctx: Context?, toMatch: String?) {
        // A null value has nothing to compare against, so the clipboard is left as it is.
        if (toMatch == null)
            return
        // Only a whitespace-free numeric clip of exactly the expected length can match; for
        // "123456" a clip of "12 34 56" is read as "123456" and then cleared.
        val text: String? = getClipboardTextOfLength(ctx, toMatch.length)
        if (text != null && text == toMatch) {
            clearClipboard(ctx)
        }
    }

    /**
     * Method to get a numeric string of the given length from clipboard
     * @param ctx Context
     * @return String of clipboard or null
     */
    @JvmStatic
    fun getClipboardTextOfLength(ctx: Context?, withLength: Int): String? {
        val text = getClipboardText(ctx) ?: return null
        val toReturn = StringUtil.removeAllWhitespace(text)
        // Anything non-numeric or of another length gives null, so a clip of "12345a" never
        // matches a six-character value.
        return if ((toReturn.length == withLength && StringUtil.isNumeric(toReturn))) toReturn else null
    }

    /**
     * Method to get a string from clipboard
     * @param ctx Context
     * @return String of clipboard or null
     */
    @JvmStatic
    fun getClipboardText(ctx: Context?): String? {
        if (ctx == null) {
            return null
        }
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                ?: return null
        if (clipboard.hasPrimaryClip()) {
            // Only plain-text or HTML clips are read; other types such as URIs or intents give
            // null.
            if (clipboard.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) == true || clipboard.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML) == true) {
                // Only the first item of the primary clip is used; any further items are ignored.
                val item = clipboard.primaryClip
                        ?.getItemAt(0)
                val sequence = item?.text
                return sequence?.toString()
            }
        }
        return null
    }

    /**
     * Method to put a string in the clipboard
     * @param ctx Context
     * @param toSave String
     */
    @JvmStatic
    fun copyToClipboard(ctx: Context?, toSave: String?) {
        val clipboard = ctx?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                ?: return
        // The clip label carries no meaning here; toSave may be null, which the platform stores as
        // an item with no text.
        val clip = ClipData.newPlainText("label", toSave)
        clipboard.setPrimaryClip(clip)
    }
}
