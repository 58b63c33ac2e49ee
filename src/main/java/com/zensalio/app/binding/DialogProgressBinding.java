/*
 * Wraps a view tree whose root is a LinearLayout and exposes its single title text view. bind
 * resolves that view by ID and fails fast with a NullPointerException naming the ID when it is
 * absent.
 */
package com.zensalio.app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatTextView dialogProgressTitle;

  private DialogProgressBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView dialogProgressTitle) {
    this.rootView = rootView;
    this.dialogProgressTitle = dialogProgressTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    AppCompatTextView dialogProgressTitle = rootView.findViewById(R.id.dialogProgressTitle);
    if (dialogProgressTitle == null) {
      int id = R.id.dialogProgressTitle;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs only after the lookup succeeds, so a missing title is reported first; a root
    // that is not a LinearLayout then fails here with ClassCastException.
    return new DialogProgressBinding((LinearLayout) rootView, dialogProgressTitle);
  }
}
