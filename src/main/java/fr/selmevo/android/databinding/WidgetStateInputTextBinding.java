/*
 * Holds final references to an error label, a Material text input and its enclosing
 * TextInputLayout from the widget_state_input_text layout, with static inflate methods that build
 * the binding from that layout. A subclass constructor supplies the views once and nothing here
 * changes them afterwards.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.selmevo.android.R;

public abstract class WidgetStateInputTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  protected WidgetStateInputTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorText, TextInputEditText input, TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorText = errorText;
    this.input = input;
    this.inputLayout = inputLayout;
  }

  /**
   * Passes the library's default binding component to the four-argument overload.
   */
  @NonNull
  public static WidgetStateInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetStateInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete binding comes from the library's registry for this layout id and is returned as
    // this abstract type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.widget_state_input_text, root, attachToRoot, component);
  }
}
