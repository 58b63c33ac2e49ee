/*
 * Binds a ConstraintLayout-rooted profile screen that nests a second binding for its content area,
 * alongside a title and two image buttons. bind finds the content view, hands it to
 * ProfileInfoBinding.bind and then checks the remaining views. It throws a NullPointerException
 * naming the first missing ID.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class ProfileBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Holds the nested binding rather than a View; the content view itself is reachable through that
   * binding's getRoot.
   */
  @NonNull public final ProfileInfoBinding contentView;

  @NonNull public final AppCompatImageButton customerServiceButton;

  @NonNull public final AppCompatImageButton noticeButton;

  @NonNull public final AppCompatTextView titleLabel;

  private ProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileInfoBinding contentBinding,
      @NonNull AppCompatImageButton customerServiceButton,
      @NonNull AppCompatImageButton noticeButton, @NonNull AppCompatTextView titleLabel) {
    this.rootView = rootView;
    this.contentView = contentBinding;
    this.customerServiceButton = customerServiceButton;
    this.noticeButton = noticeButton;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      View contentView;
      contentView = rootView.findViewById(R.id.contentView);
      if (contentView == null) {
        id = R.id.contentView;
        break missingId;
      }
      // The nested bind runs before the outer buttons and title are checked. A view missing inside
      // the content area therefore surfaces as that bind's NullPointerException even if an outer
      // view is also missing. It also requires the content view to be a ConstraintLayout.
      ProfileInfoBinding contentBinding = ProfileInfoBinding.bind(contentView);
      AppCompatImageButton customerServiceButton = rootView.findViewById(R.id.profileCustomerServiceButton);
      if (customerServiceButton == null) {
        id = R.id.profileCustomerServiceButton;
        break missingId;
      }
      AppCompatImageButton noticeButton = rootView.findViewById(R.id.profileNoticeButton);
      if (noticeButton == null) {
        id = R.id.profileNoticeButton;
        break missingId;
      }
      // Field names and IDs differ here: titleLabel comes from profileTitle, and the two buttons
      // come from profile-prefixed IDs.
      AppCompatTextView titleLabel = rootView.findViewById(R.id.profileTitle);
      if (titleLabel == null) {
        id = R.id.profileTitle;
        break missingId;
      }
      return new ProfileBinding((ConstraintLayout) rootView, contentBinding, customerServiceButton,
          noticeButton, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
