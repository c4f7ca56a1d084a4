/*
 * Two context helpers: one opens a content Uri as a stream without letting its exceptions escape,
 * and one reaches the terminal service through the application context.
 */
package fr.selmevo.android.v3.util.extension

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import timber.log.Timber
import java.io.InputStream

/**
 * Stream of the content at [uri], or null when it cannot be opened (missing file, no provider,
 * no permission).
 */
fun ContentResolver.openStream(uri: Uri): InputStream? =
    try {
        openInputStream(uri)
    } catch (e: Exception) {
        // Any failure is logged as a warning and turned into null.
        Timber.w(e)
        null
    }

/**
 * The CloudCard (CCMID) terminal service of the application, the same instance the SCAD screens
 * use.
 */
val Context.ccmid: CcmidTerminalService
    get() = CcmidTerminalService.getInstance(applicationContext)
