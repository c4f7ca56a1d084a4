/*
 * Declares the view handles of the first code-reset screen, with an identifier field, a birth date
 * field and a birth department code field, each as an editor inside its own input layout, plus
 * labels, a validate button, a container and a toolbar. A concrete subclass passes the views to
 * the constructor in fixed order and the fields stay fixed thereafter.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.selmevo.android.ui.view.ToolbarV2View;

public abstract class FragmentV3LaunchCodeReset1Binding extends ViewDataBinding {
    /**
     * Editor and layout fields come in pairs per input, so code that shows an error or reads text
     * must use the matching pair.
     */
    @NonNull
    public final Button actionValidate;
    @NonNull
    public final TextView errorVerificationLabel;
    @NonNull
    public final TextInputEditText birthDateEditor;
    @NonNull
    public final TextInputEditText birthDepartmentCodeEditor;
    @NonNull
    public final TextInputEditText identifierEditor;
    @NonNull
    public final TextInputLayout birthDateLayout;
    @NonNull
    public final TextInputLayout birthDepartmentCodeLayout;
    @NonNull
    public final TextInputLayout identifierLayout;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final ConstraintLayout containerLayout;
    @NonNull
    public final ToolbarV2View toolbar;

    /**
     * Three TextInputEditText and three TextInputLayout parameters sit next to each other, so
     * reordering them in either this signature or the subclass call would still compile while
     * crossing the fields.
     */
    protected FragmentV3LaunchCodeReset1Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                                Button actionValidate, TextView errorVerificationLabel,
                                                TextInputEditText birthDateEditor, TextInputEditText birthDepartmentCodeEditor,
                                                TextInputEditText identifierEditor, TextInputLayout birthDateLayout,
                                                TextInputLayout birthDepartmentCodeLayout, TextInputLayout identifierLayout,
                                                TextView subtitleLabel, TextView titleLabel, ConstraintLayout containerLayout,
                                                ToolbarV2View toolbar) {
        // The local field count is forwarded so ViewDataBinding can size observed-field tracking;
        // the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionValidate = actionValidate;
        this.errorVerificationLabel = errorVerificationLabel;
        this.birthDateEditor = birthDateEditor;
        this.birthDepartmentCodeEditor = birthDepartmentCodeEditor;
        this.identifierEditor = identifierEditor;
        this.birthDateLayout = birthDateLayout;
        this.birthDepartmentCodeLayout = birthDepartmentCodeLayout;
        this.identifierLayout = identifierLayout;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
        this.containerLayout = containerLayout;
        this.toolbar = toolbar;
    }
}
