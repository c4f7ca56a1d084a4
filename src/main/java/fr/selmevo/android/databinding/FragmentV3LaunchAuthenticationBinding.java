/*
 * Declares the typed view handles for the launch authentication screen, one public final field per
 * view that a concrete subclass finds in the inflated layout. The subclass resolves each view and
 * hands them to the constructor in a fixed order; after that the handles never change for the life
 * of the binding. Screen code reads these fields instead of looking views up by id.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.selmevo.android.v3.util.widget.CircleImageView;

public abstract class FragmentV3LaunchAuthenticationBinding extends ViewDataBinding {
    /**
     * The NonNull annotations only promise callers a non-null view; nothing in this class checks
     * it, so a subclass passing null would break that promise silently.
     */
    @NonNull
    public final TextView actionBiometry;
    @NonNull
    public final TextView actionEmergency;
    @NonNull
    public final TextView actionHelp;
    @NonNull
    public final TextView actionLegacy;
    @NonNull
    public final TextView actionResetAccount;
    @NonNull
    public final Button actionValidation;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final ImageView welcomeImage;
    @NonNull
    public final TextInputEditText passwordEditor;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final TextView identificationLabel;
    @NonNull
    public final TextView mainLabel;
    @NonNull
    public final TextView separatorLabel;
    @NonNull
    public final TextView passwordErrorLabel;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final LinearLayout separatorView;

    /**
     * Parameter order must match exactly what the concrete subclass passes, since many parameters
     * share the TextView type and a misordered call would still compile but wire the wrong view to
     * a field.
     */
    protected FragmentV3LaunchAuthenticationBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                    TextView actionBiometry, TextView actionEmergency, TextView actionHelp,
                                                    TextView actionLegacy, TextView actionResetAccount, Button actionValidation,
                                                    CircleImageView avatarImage, ImageView welcomeImage, TextInputEditText passwordEditor,
                                                    TextInputLayout passwordLayout, TextView identificationLabel, TextView mainLabel,
                                                    TextView separatorLabel, TextView passwordErrorLabel, ConstraintLayout footerLayout,
                                                    LinearLayout separatorView) {
        // The binding component, root view and count of observable local fields go to
        // ViewDataBinding, which uses the count to size its tracking of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBiometry = actionBiometry;
        this.actionEmergency = actionEmergency;
        this.actionHelp = actionHelp;
        this.actionLegacy = actionLegacy;
        this.actionResetAccount = actionResetAccount;
        this.actionValidation = actionValidation;
        this.avatarImage = avatarImage;
        this.welcomeImage = welcomeImage;
        this.passwordEditor = passwordEditor;
        this.passwordLayout = passwordLayout;
        this.identificationLabel = identificationLabel;
        this.mainLabel = mainLabel;
        this.separatorLabel = separatorLabel;
        this.passwordErrorLabel = passwordErrorLabel;
        this.footerLayout = footerLayout;
        this.separatorView = separatorView;
    }
}
