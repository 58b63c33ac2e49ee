/*
 * Binds the plan exchange layout. bind() looks up the confirm button and the message, term and
 * title labels by id under one root, and hands them with the root, cast to ConstraintLayout, to
 * the private constructor. getRoot() gives back that same root. The first lookup that returns null
 * ends the sequence with a NullPointerException carrying that id's resource name.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class PlanExchangeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton confirmButton;

  public final AppCompatTextView messageLabel;

  public final AppCompatTextView termLabel;

  public final AppCompatTextView titleLabel;

  /**
   * The three parameters after the button are all AppCompatTextView, so their order must match the
   * call in bind(); a swap would compile and bind labels to the wrong fields.
   */
  private PlanExchangeBinding(ConstraintLayout rootView, MaterialButton confirmButton,
                              AppCompatTextView messageLabel, AppCompatTextView termLabel,
                              AppCompatTextView titleLabel) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.messageLabel = messageLabel;
    this.termLabel = termLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanExchangeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.planExchangeConfirmButton;
      MaterialButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.planExchangeMessageLabel;
      AppCompatTextView messageLabel = rootView.findViewById(id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.planExchangeTermLabel;
      AppCompatTextView termLabel = rootView.findViewById(id);
      if (termLabel == null) {
        break missingId;
      }

      id = R.id.planExchangeTitleLabel;
      AppCompatTextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      return new PlanExchangeBinding((ConstraintLayout) rootView, confirmButton, messageLabel,
          termLabel, titleLabel);
    }
    // Only the first missing id is named, because each null check breaks out before the next
    // lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
