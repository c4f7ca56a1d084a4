/*
 * Declares the view handles of the code-reset help screen: title, subtitle, description and footer
 * labels and one action button, set once by a concrete subclass.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LaunchCodeReset3HelpBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView descriptionLabel;
    @NonNull
    public final TextView footerLabel;

    /**
     * Four TextView parameters surround the button, so the subclass must pass them in exactly this
     * order or the fields cross silently.
     */
    protected FragmentV3LaunchCodeReset3HelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                    TextView titleLabel, TextView subtitleLabel, Button actionButton,
                                                    TextView descriptionLabel, TextView footerLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.actionButton = actionButton;
        this.descriptionLabel = descriptionLabel;
        this.footerLabel = footerLabel;
    }
}
