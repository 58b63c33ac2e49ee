/*
 * Holds typed references to a small form of one image view, one text input inside its input
 * layout, and a confirm button, all under a ConstraintLayout root. The static bind method finds
 * the four views under the root, throws at the first missing one, and hands them to the private
 * constructor, so callers get either a complete binding or an exception.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zensalio.app.R;

public final class CaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton captchaConfirmButton;

  @NonNull
  public final AppCompatImageView captchaImageView;

  @NonNull
  public final TextInputEditText captchaInputField;

  @NonNull
  public final TextInputLayout captchaInputLayout;

  private CaptchaBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton captchaConfirmButton,
      @NonNull final AppCompatImageView captchaImageView,
      @NonNull final TextInputEditText captchaInputField,
      @NonNull final TextInputLayout captchaInputLayout) {
    this.rootView = rootView;
    this.captchaConfirmButton = captchaConfirmButton;
    this.captchaImageView = captchaImageView;
    this.captchaInputField = captchaInputField;
    this.captchaInputLayout = captchaInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the four ids in field order; the root itself is never looked up, only cast at the
   * return.
   */
  public static CaptchaBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.captchaConfirmButton;
      final MaterialButton captchaConfirmButton = rootView.findViewById(R.id.captchaConfirmButton);
      if (captchaConfirmButton == null) {
        break missingId;
      }

      id = R.id.captchaImageView;
      final AppCompatImageView captchaImageView = rootView.findViewById(R.id.captchaImageView);
      if (captchaImageView == null) {
        break missingId;
      }

      id = R.id.captchaInputField;
      final TextInputEditText captchaInputField = rootView.findViewById(R.id.captchaInputField);
      if (captchaInputField == null) {
        break missingId;
      }

      id = R.id.captchaInputLayout;
      final TextInputLayout captchaInputLayout = rootView.findViewById(R.id.captchaInputLayout);
      if (captchaInputLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and only after
      // all four lookups succeed.
      return new CaptchaBinding((ConstraintLayout) rootView, captchaConfirmButton, captchaImageView,
          captchaInputField, captchaInputLayout);
    }
    // Reached only by a break, with id set to the view that was null, e.g. captchaImageView when
    // the first lookup succeeded and the second failed.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
