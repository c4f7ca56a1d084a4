/*
 * Shows a bottom sheet with the result of a customer data operation: success, cancelled or error.
 * Callers build the fragment's arguments with one of the companion factories, and each factory
 * stores one TYPE constant. On first use in onViewCreated, the fragment reads that constant from
 * its arguments and uses its image, message and text colour to fill the layout. The arguments must
 * therefore be set before the view is created.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.result

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataResultBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3BottomSheetFragment

class CDResultDialog :
    AbstractV3BottomSheetFragment<FragmentV3LogCustomerDataResultBinding>(
        layoutId = R.layout.fragment_v3_log_customer_data_result,
        destinationId = R.id.customer_data_result,
        firebaseScreenKey = "scn_log_customer_data_result",
        transparent = true
    ) {

    companion object {
        /**
         * Each constant holds drawable, string and colour resource ids. CANCELLED and ERROR_BASE
         * share the same image and colour and differ only in their message.
         */
        enum class TYPE(
            private val image: Int,
            private val label: Int,
            private val labelColor: Int
        ) {
            SUCCESS(
                R.drawable.v3_ic_success_with_scad,
                R.string.log_customer_data_result_label_message_success,
                R.color.access_text_accent
            ),

            CANCELLED(
                R.drawable.v3_ic_error_with_scad,
                R.string.log_customer_data_result_label_message_cancelled,
                R.color.base_text_error
            ),

            ERROR_BASE(
                R.drawable.v3_ic_error_with_scad,
                R.string.log_customer_data_result_label_message_error,
                R.color.base_text_error
            );

            @DrawableRes
            fun getImageRes(): Int {
                return image
            }

            @StringRes
            fun getLabelRes(): Int {
                return label
            }

            @ColorRes
            fun getLabelColor(): Int {
                return labelColor
            }
        }

        /**
         * The factories write the outcome under this key and the type property reads it back, so
         * both sides depend on this one constant.
         */
        private const val argType = "e_var_1"

        /**
         * bundleOf stores the enum as a Serializable value, because Kotlin enums are Serializable.
         */
        fun createSuccessArgs() = bundleOf(argType to TYPE.SUCCESS)
        fun createCancelledArgs() = bundleOf(argType to TYPE.CANCELLED)
        fun createErrorArgs() = bundleOf(argType to TYPE.ERROR_BASE)
    }

    /**
     * This is evaluated once, on first access. Missing arguments, a missing key or a value of
     * another type all throw IllegalArgumentException, so the dialog must be opened with a factory
     * bundle.
     */
    private val type: TYPE by lazy { arguments?.get(argType) as? TYPE ?: throw IllegalArgumentException("Missing extra: $argType") }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            type.let {
                imageMain.setImageResource(it.getImageRes())
                labelMain.text = getString(it.getLabelRes())
                // getLabelColor returns a resource id, not a colour, so ContextCompat resolves it
                // against the view's context into the colour int that setTextColor expects.
                labelMain.setTextColor(
                    ContextCompat.getColor(view.context, it.getLabelColor())
                )
            }

            // Closing goes through isBackStackEmpty rather than a plain dismiss.
            actionClose.setOnClickListener { view: View ->
                CrashlyticsUtil.logClick(view)
                isBackStackEmpty
            }

        }
    }

}
