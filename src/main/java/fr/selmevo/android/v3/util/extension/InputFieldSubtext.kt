/*
 * A sealed pair of string-resource subtexts; setSubtext chooses helper or error styling by
 * subtype.
 */
package fr.selmevo.android.v3.util.extension

import androidx.annotation.StringRes

/**
 * Text shown under an input field: a hint while typing, or an error after validation.
 * Bound to a TextInputLayout with [setSubtext].
 */
sealed class InputFieldSubtext(@StringRes val textRes: Int) {

    data class Suggestion(@StringRes val res: Int) : InputFieldSubtext(res)

    /**
     * Only Error turns on the layout's error state.
     */
    data class Error(@StringRes val res: Int) : InputFieldSubtext(res)
}
