/*
 * Wraps a SeekBar of positions 0 to STEPS between two labels. setup stores the listener, fills the
 * labels and places the thumb. The single change listener installed in init forwards only user
 * drags.
 */
package fr.selmevo.android.v3.util.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.SeekBar
import fr.selmevo.android.databinding.WidgetSeekbarBoundedBinding
import kotlin.math.roundToInt

/**
 * Seek bar framed by its lower and upper bound labels (layout widget_seekbar_bounded). Only moves
 * made by the user are reported to the [Listener]; [setup] positions the bar without reporting.
 */
class SeekbarBoundedWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onProgressChanged(progress: Int, max: Int)
    }

    /**
     * attachToRoot is true, so the layout's views become children of this RelativeLayout itself.
     */
    private val binding = WidgetSeekbarBoundedBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: Listener? = null

    init {
        binding.seekBar.max = STEPS
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Programmatic changes, such as the one in setup, arrive with fromUser false and
                // are not forwarded. Before setup runs, the listener is null and nothing is
                // called.
                if (fromUser) listener?.onProgressChanged(progress, seekBar.max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
    }

    /**
     * Shows the bound labels and puts the thumb at [fraction] of the range (0.0 to 1.0, clamped).
     */
    fun setup(listener: Listener, minLabel: CharSequence, maxLabel: CharSequence, fraction: Double) {
        this.listener = listener
        binding.textMin.text = minLabel
        binding.textMax.text = maxLabel
        // Fraction 0.456 gives 45.6, rounded to 46 of 100. A fraction of 1.7 is clamped to 1.0 and
        // gives 100.
        binding.seekBar.progress = (fraction.coerceIn(0.0, 1.0) * binding.seekBar.max).roundToInt()
    }

    private companion object {
        const val STEPS = 100
    }
}
