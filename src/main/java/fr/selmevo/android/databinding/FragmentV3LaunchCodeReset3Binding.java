/*
 * Declares the handles of the third code-reset screen: labels, an error label, a logo image, a
 * shuffled keyboard and a toolbar, each set once by a concrete subclass in a fixed order.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.ui.view.ToolbarV2View;
import fr.selmevo.android.ui.view.keyboard.ShuffledKeyboard;

public abstract class FragmentV3LaunchCodeReset3Binding extends ViewDataBinding {
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView errorLabel;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView mainLabel;
    @NonNull
    public final TextView subLabel;
    @NonNull
    public final TextView tooltipLabel;
    /**
     * Typed to the project's ShuffledKeyboard so callers reach its own methods without casting.
     */
    @NonNull
    public final ShuffledKeyboard keyboard;
    @NonNull
    public final ToolbarV2View toolbar;

    /**
     * Order must match the subclass call; five TextView parameters sit among the others and could
     * be swapped unnoticed.
     */
    protected FragmentV3LaunchCodeReset3Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                                TextView titleLabel, TextView errorLabel, ImageView logoImage,
                                                TextView mainLabel, TextView subLabel, TextView tooltipLabel,
                                                ShuffledKeyboard keyboard, ToolbarV2View toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLabel = titleLabel;
        this.errorLabel = errorLabel;
        this.logoImage = logoImage;
        this.mainLabel = mainLabel;
        this.subLabel = subLabel;
        this.tooltipLabel = tooltipLabel;
        this.keyboard = keyboard;
        this.toolbar = toolbar;
    }
}
