/*
 * Edit text whose look follows the form's validation: neutral, error or valid. The layout hint is
 * copied into a field at construction, which is what lets showLabel bring it back after hideLabel
 * set the hint to null.
 */
package fr.selmevo.android.v3.feature.logged.customer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import fr.selmevo.android.R

/**
 * Text field of the customer data and demat forms, with three states: neutral ([resetState]),
 * error (the inherited setError, with its message) and valid ([setValid], a check mark at the
 * end). Its label is the hint given in the layout; [hideLabel] and [showLabel] take it away and
 * bring it back.
 */
class StateInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * The hint set by the layout, kept so [showLabel] can restore it.
     */
    private val label: CharSequence? = hint

    /**
     * Neutral state: no error and no check mark.
     */
    fun resetState() {
        error = null
        // Null in all four slots also removes the check mark that an earlier setValid put there.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    /**
     * Valid state: the error is cleared and a check mark shows at the end of the field.
     */
    fun setValid() {
        error = null
        // The end slot is the right side in left-to-right layouts and the left side in
        // right-to-left ones.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(context, R.drawable.ic_check_black_8), null
        )
    }

    fun showLabel() {
        hint = label
    }

    fun hideLabel() {
        hint = null
    }
}
