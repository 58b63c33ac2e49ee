/*
 * Holds typed references to an icon and a label under a ConstraintLayout root. The static bind
 * method finds both by id, throws a NullPointerException naming the first one missing, and
 * otherwise casts the root and builds the binding.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class PaymentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView paymentIcon;

  @NonNull
  public final AppCompatTextView paymentLabel;

  private PaymentItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView paymentIcon, @NonNull final AppCompatTextView paymentLabel) {
    this.rootView = rootView;
    this.paymentIcon = paymentIcon;
    this.paymentLabel = paymentLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Finds the icon first, then the label; if both are missing, only the icon's id appears in the
   * message.
   */
  public static PaymentItemBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.paymentIcon;
      final AppCompatImageView paymentIcon = rootView.findViewById(R.id.paymentIcon);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.paymentLabel;
      final AppCompatTextView paymentLabel = rootView.findViewById(R.id.paymentLabel);
      if (paymentLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, after both
      // lookups succeed.
      return new PaymentItemBinding((ConstraintLayout) rootView, paymentIcon, paymentLabel);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
