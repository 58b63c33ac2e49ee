/*
 * Wraps a layout whose root is itself an AppCompatTextView, so label and getRoot() return the same
 * view and bind needs no id lookup.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class LabelBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView label;

  private LabelBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelBinding bind(@NonNull View rootView) {
    // An explicit null check. Any non-null root that is not an AppCompatTextView instead throws
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView label = (AppCompatTextView) rootView;

    return new LabelBinding((AppCompatTextView) rootView, label);
  }
}
