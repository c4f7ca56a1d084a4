/*
 * Presents the splash screen's views as fixed, typed fields so callers skip id lookups. The
 * subclass supplies each view from the inflated layout through the protected constructor; once set
 * the fields never change and the class keeps no other state.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.v3.util.widget.CircleImageView;

/**
 * View holder for the splash screen: logo, returning-user overlay with avatar and name labels, and a
 * retry button.
 */
public abstract class FragmentV3LaunchSplashBinding extends ViewDataBinding {
    @NonNull
    public final Button actionRetry;
    /**
     * Typed as CircleImageView rather than ImageView, so that class's own methods are reachable
     * without a cast.
     */
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final ImageView overlayImage;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final TextView titleLabel;

    /**
     * Parameter order must match the casts made in the implementation.
     */
    protected FragmentV3LaunchSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            Button actionRetry, CircleImageView avatarImage,
                                            ImageView logoImage, ImageView overlayImage,
                                            TextView subtitleLabel, TextView titleLabel) {
        // The base class has to be initialised before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Parameters arrive in alphabetical field order; the subclass reads them from slots 6, 3,
        // 1, 2, 4 and 5 to match.
        this.actionRetry = actionRetry;
        this.avatarImage = avatarImage;
        this.logoImage = logoImage;
        this.overlayImage = overlayImage;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
    }
}
