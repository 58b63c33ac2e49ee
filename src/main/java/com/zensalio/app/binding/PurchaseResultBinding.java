/*
 * Binds the purchase result screen: an action button, a result icon, title and tip texts, and a
 * timestamp label. bind looks up the five children in the order they are declared and returns a
 * holder only when all of them are present. Otherwise it throws, naming the first one that is
 * absent. The root is cast to ConstraintLayout only at the end, after every lookup has succeeded.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class PurchaseResultBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton purchaseResultButton;

  public final AppCompatImageView purchaseResultIcon;

  public final AppCompatTextView purchaseResultTip;

  public final AppCompatTextView purchaseResultTitle;

  public final AppCompatTextView purchaseTimestampLabel;

  private PurchaseResultBinding(ConstraintLayout rootView,
      MaterialButton purchaseResultButton, AppCompatImageView purchaseResultIcon,
      AppCompatTextView purchaseResultTip,
      AppCompatTextView purchaseResultTitle,
      AppCompatTextView purchaseTimestampLabel) {
    this.rootView = rootView;
    this.purchaseResultButton = purchaseResultButton;
    this.purchaseResultIcon = purchaseResultIcon;
    this.purchaseResultTip = purchaseResultTip;
    this.purchaseResultTitle = purchaseResultTitle;
    this.purchaseTimestampLabel = purchaseTimestampLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PurchaseResultBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    missingId: {
      id = R.id.purchaseResultButton;
      MaterialButton purchaseResultButton = rootView.findViewById(id);
      if (purchaseResultButton == null) {
        break missingId;
      }

      id = R.id.purchaseResultIcon;
      AppCompatImageView purchaseResultIcon = rootView.findViewById(id);
      if (purchaseResultIcon == null) {
        break missingId;
      }

      id = R.id.purchaseResultTip;
      AppCompatTextView purchaseResultTip = rootView.findViewById(id);
      if (purchaseResultTip == null) {
        break missingId;
      }

      id = R.id.purchaseResultTitle;
      AppCompatTextView purchaseResultTitle = rootView.findViewById(id);
      if (purchaseResultTitle == null) {
        break missingId;
      }

      id = R.id.purchaseTimestampLabel;
      AppCompatTextView purchaseTimestampLabel = rootView.findViewById(id);
      if (purchaseTimestampLabel == null) {
        break missingId;
      }

      // The cast comes last, so a missing child produces the missing-ID exception before a root
      // that is not a ConstraintLayout could cause ClassCastException.
      return new PurchaseResultBinding((ConstraintLayout) rootView, purchaseResultButton,
          purchaseResultIcon, purchaseResultTip, purchaseResultTitle, purchaseTimestampLabel);
    }
    // id holds the value set just before the failing lookup; e.g. with the icon missing it is
    // R.id.purchaseResultIcon, and the tip, title and timestamp are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
