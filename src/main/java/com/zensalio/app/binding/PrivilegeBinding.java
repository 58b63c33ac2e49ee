/*
 * Binds the privilege screen, which embeds a privilege card. bind() finds the content view by id
 * and binds it in turn with PrivilegeCardBinding.bind, then finds the detail button and title
 * label. The private constructor stores the three results, with the nested card binding held in
 * the contentView field.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class PrivilegeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final PrivilegeCardBinding contentView;

  public final MaterialButton detailButton;

  public final AppCompatTextView titleLabel;

  private PrivilegeBinding(ConstraintLayout rootView, PrivilegeCardBinding privilegeCard,
                           MaterialButton detailButton, AppCompatTextView titleLabel) {
    this.rootView = rootView;
    this.contentView = privilegeCard;
    this.detailButton = detailButton;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivilegeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.contentView;
      // Looked up as a plain View because only the card binding built from it is kept, not the
      // view itself.
      View contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }
      // Runs before the detail button lookup, so a view missing inside the card throws from the
      // nested bind, naming the card's id, even if the detail button is missing too. The card root
      // must also be a ConstraintLayout.
      PrivilegeCardBinding privilegeCard = PrivilegeCardBinding.bind(contentView);

      id = R.id.privilegeDetailButton;
      MaterialButton detailButton = rootView.findViewById(id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.privilegeTitle;
      AppCompatTextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      return new PrivilegeBinding((ConstraintLayout) rootView, privilegeCard, detailButton,
          titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
