/*
 * Holds one reference to each view of the identification screen, so callers work with typed fields
 * rather than id lookups. Every input appears twice: a Material TextInputLayout, which is where
 * hints and error text are shown, and the TextInputEditText that holds the typed value, paired by
 * a shared name suffix. The subclass builds the views from the inflated layout and passes them in
 * once through the protected constructor; after that the fields are fixed and the class keeps no
 * other state.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View holder for the identification screen: the new-identifier block, the legacy identifier, the legacy
 * birth block, an error label and the actions.
 */
public abstract class FragmentV3LaunchIdentificationBinding extends ViewDataBinding {
    /**
     * The four secondary actions are TextViews, not Buttons; only actionValidate is typed as a
     * Button.
     */
    @NonNull
    public final TextView actionDiscover;
    @NonNull
    public final TextView actionEmergency;
    @NonNull
    public final TextView actionHelp;
    @NonNull
    public final TextView actionSub;
    @NonNull
    public final Button actionValidate;
    /**
     * Editors and layouts are matched by suffix: inputEditorBirthDate goes with
     * inputLayoutBirthDate, inputEditorIdentifierNew with inputLayoutIdentifierNew, and so on.
     */
    @NonNull
    public final TextInputEditText inputEditorBirthDate;
    @NonNull
    public final TextInputEditText inputEditorBirthDepartmentCode;
    @NonNull
    public final TextInputEditText inputEditorIdentifierLegacy;
    @NonNull
    public final TextInputEditText inputEditorIdentifierNew;
    @NonNull
    public final TextInputLayout inputLayoutBirthDate;
    @NonNull
    public final TextInputLayout inputLayoutBirthDepartmentCode;
    @NonNull
    public final TextInputLayout inputLayoutIdentifierLegacy;
    @NonNull
    public final TextInputLayout inputLayoutIdentifierNew;
    @NonNull
    public final TextView labelIdentifierError;
    /**
     * Container views typed as LinearLayout, so each block's visibility can be changed through a
     * single reference.
     */
    @NonNull
    public final LinearLayout legacyLayout;
    @NonNull
    public final LinearLayout newLayout;
    /**
     * The only ImageView field, and the view the subclass maps to slot 1.
     */
    @NonNull
    public final ImageView welcomeImage;

    /**
     * Parameter order must match the casts made in the implementation.
     */
    protected FragmentV3LaunchIdentificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                    TextView actionDiscover, TextView actionEmergency,
                                                    TextView actionHelp, TextView actionSub,
                                                    Button actionValidate,
                                                    TextInputEditText inputEditorBirthDate,
                                                    TextInputEditText inputEditorBirthDepartmentCode,
                                                    TextInputEditText inputEditorIdentifierLegacy,
                                                    TextInputEditText inputEditorIdentifierNew,
                                                    TextInputLayout inputLayoutBirthDate,
                                                    TextInputLayout inputLayoutBirthDepartmentCode,
                                                    TextInputLayout inputLayoutIdentifierLegacy,
                                                    TextInputLayout inputLayoutIdentifierNew,
                                                    TextView labelIdentifierError, LinearLayout legacyLayout,
                                                    LinearLayout newLayout, ImageView welcomeImage) {
        // The base class has to be initialised before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Parameters come in alphabetical field order, not slot order; the subclass reorders its
        // array slots to match, e.g. actionDiscover is read from slot 15.
        this.actionDiscover = actionDiscover;
        this.actionEmergency = actionEmergency;
        this.actionHelp = actionHelp;
        this.actionSub = actionSub;
        this.actionValidate = actionValidate;
        this.inputEditorBirthDate = inputEditorBirthDate;
        this.inputEditorBirthDepartmentCode = inputEditorBirthDepartmentCode;
        this.inputEditorIdentifierLegacy = inputEditorIdentifierLegacy;
        this.inputEditorIdentifierNew = inputEditorIdentifierNew;
        this.inputLayoutBirthDate = inputLayoutBirthDate;
        this.inputLayoutBirthDepartmentCode = inputLayoutBirthDepartmentCode;
        this.inputLayoutIdentifierLegacy = inputLayoutIdentifierLegacy;
        this.inputLayoutIdentifierNew = inputLayoutIdentifierNew;
        this.labelIdentifierError = labelIdentifierError;
        this.legacyLayout = legacyLayout;
        this.newLayout = newLayout;
        this.welcomeImage = welcomeImage;
    }
}
