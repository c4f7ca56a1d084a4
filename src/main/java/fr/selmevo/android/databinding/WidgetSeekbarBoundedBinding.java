/*
 * Holds final references to two text labels and a seek bar from the widget_seekbar_bounded layout,
 * with static inflate methods that build the binding from that layout. A subclass constructor
 * supplies the views once.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public abstract class WidgetSeekbarBoundedBinding extends ViewDataBinding {
  @NonNull
  public final TextView textMin;

  @NonNull
  public final TextView textMax;

  @NonNull
  public final AppCompatSeekBar seekBar;

  protected WidgetSeekbarBoundedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textMin, TextView textMax, AppCompatSeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textMin = textMin;
    this.textMax = textMax;
    this.seekBar = seekBar;
  }

  /**
   * Passes the library's default binding component to the four-argument overload.
   */
  @NonNull
  public static WidgetSeekbarBoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSeekbarBoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete binding returned is the class the data binding library registers for this
    // layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.widget_seekbar_bounded, root, attachToRoot, component);
  }
}
