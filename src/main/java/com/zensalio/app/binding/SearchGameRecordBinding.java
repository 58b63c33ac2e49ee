/*
 * Binds one search record row: a single label under a ConstraintLayout root, found by bind or
 * reported by resource name when absent.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class SearchGameRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView searchGameRecordLabel;

  private SearchGameRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView searchGameRecordLabel) {
    this.rootView = rootView;
    this.searchGameRecordLabel = searchGameRecordLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGameRecordBinding bind(@NonNull View rootView) {
    // With one view there is no labeled block, so the check and throw sit inline. The root cast
    // follows only after the label is found, so a missing label is reported before any
    // ClassCastException.
    int id = R.id.searchGameRecordLabel;
    AppCompatTextView searchGameRecordLabel = rootView.findViewById(id);
    if (searchGameRecordLabel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SearchGameRecordBinding((ConstraintLayout) rootView, searchGameRecordLabel);
  }
}
