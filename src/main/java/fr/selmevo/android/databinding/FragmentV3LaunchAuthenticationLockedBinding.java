/*
 * Declares the four view handles of the locked authentication screen as final fields set once by a
 * concrete subclass in a fixed order.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LaunchAuthenticationLockedBinding extends ViewDataBinding {
    @NonNull
    public final Button actionOk;
    @NonNull
    public final ImageView mainImage;
    @NonNull
    public final TextView mainLabel;
    @NonNull
    public final TextView titleLabel;

    /**
     * Order must match the subclass call: the button, the image, then the main and title labels,
     * the two labels sharing a type.
     */
    protected FragmentV3LaunchAuthenticationLockedBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                          Button actionOk, ImageView mainImage, TextView mainLabel,
                                                          TextView titleLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionOk = actionOk;
        this.mainImage = mainImage;
        this.mainLabel = mainLabel;
        this.titleLabel = titleLabel;
    }
}
