/*
 * Abstract binding that exposes nine views of its layout as public final fields, assigned once by
 * the protected constructor from views the implementing subclass looks up and casts. Callers read
 * the fields directly; the class holds no other state and adds no behaviour beyond the base
 * ViewDataBinding.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * View holder for the fourth code-reset step: the new code and its confirmation, the five rule labels,
 * the error text and the validation button.
 */
public abstract class FragmentV3LaunchCodeReset4Binding extends ViewDataBinding {
    @NonNull
    public final TextView errorPasswordText;
    /**
     * Both password inputs are TextInputEditText, so a layout that puts another view type at their
     * ids fails the subclass cast with a ClassCastException.
     */
    @NonNull
    public final TextInputEditText inputEditorPassword1;
    @NonNull
    public final TextInputEditText inputEditorPassword2;
    @NonNull
    public final TextView labelRule1;
    @NonNull
    public final TextView labelRule2;
    @NonNull
    public final TextView labelRule3;
    @NonNull
    public final TextView labelRule4;
    @NonNull
    public final TextView labelRule5;
    /**
     * The one Button among the fields; the others are text labels and inputs.
     */
    @NonNull
    public final Button validationAction;

    /**
     * Parameter order must match the casts made in the implementation.
     */
    protected FragmentV3LaunchCodeReset4Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                                TextView errorPasswordText,
                                                TextInputEditText inputEditorPassword1,
                                                TextInputEditText inputEditorPassword2, TextView labelRule1,
                                                TextView labelRule2, TextView labelRule3, TextView labelRule4,
                                                TextView labelRule5, Button validationAction) {
        // The base class has to be initialised before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Plain assignments with no null check, so each field holds exactly what the subclass
        // passed.
        this.errorPasswordText = errorPasswordText;
        this.inputEditorPassword1 = inputEditorPassword1;
        this.inputEditorPassword2 = inputEditorPassword2;
        this.labelRule1 = labelRule1;
        this.labelRule2 = labelRule2;
        this.labelRule3 = labelRule3;
        this.labelRule4 = labelRule4;
        this.labelRule5 = labelRule5;
        this.validationAction = validationAction;
    }
}
