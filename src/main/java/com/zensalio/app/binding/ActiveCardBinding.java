/*
 * Binds the active-card screen's views: a confirm button, a label, a progress bar, a text field
 * with its input layout, and a nested toolbar. The root itself is exposed a second time as
 * containerLayout. bind looks the views up under the root in a fixed order and throws at the first
 * absent one, so each constructed instance has every field set.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zensalio.app.R;

public final class ActiveCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activeCardConfirmButton;

  @NonNull
  public final AppCompatTextView activeCardLabel;

  @NonNull
  public final ContentLoadingProgressBar activeCardProgressBar;

  /**
   * containerLayout and getRoot() return the same object, and containerLayout has no id lookup of
   * its own.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextInputEditText cardInputField;

  @NonNull
  public final TextInputLayout cardInputLayout;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  private ActiveCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activeCardConfirmButton, @NonNull AppCompatTextView activeCardLabel,
      @NonNull ContentLoadingProgressBar activeCardProgressBar,
      @NonNull ConstraintLayout containerLayout, @NonNull TextInputEditText cardInputField,
      @NonNull TextInputLayout cardInputLayout, @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.activeCardConfirmButton = activeCardConfirmButton;
    this.activeCardLabel = activeCardLabel;
    this.activeCardProgressBar = activeCardProgressBar;
    this.containerLayout = containerLayout;
    this.cardInputField = cardInputField;
    this.cardInputLayout = cardInputLayout;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.activeCardConfirmButton;
      MaterialButton activeCardConfirmButton = rootView.findViewById(id);
      if (activeCardConfirmButton == null) {
        break missingId;
      }

      id = R.id.activeCardLabel;
      AppCompatTextView activeCardLabel = rootView.findViewById(id);
      if (activeCardLabel == null) {
        break missingId;
      }

      id = R.id.activeCardProgressBar;
      ContentLoadingProgressBar activeCardProgressBar = rootView.findViewById(id);
      if (activeCardProgressBar == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups. A root that is not a ConstraintLayout throws
      // ClassCastException here even when cardInputField, cardInputLayout or the toolbar is also
      // absent.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // cardInputField and cardInputLayout are each looked up from the root, not through each
      // other, so each id must be present somewhere under the root.
      id = R.id.cardInputField;
      TextInputEditText cardInputField = rootView.findViewById(id);
      if (cardInputField == null) {
        break missingId;
      }

      id = R.id.cardInputLayout;
      TextInputLayout cardInputLayout = rootView.findViewById(id);
      if (cardInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new ActiveCardBinding((ConstraintLayout) rootView, activeCardConfirmButton,
          activeCardLabel, activeCardProgressBar, containerLayout, cardInputField, cardInputLayout,
          toolbarBinding);
    }
    // id is left at the failed lookup. For example, if activeCardProgressBar is missing, the two
    // earlier lookups succeed and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
