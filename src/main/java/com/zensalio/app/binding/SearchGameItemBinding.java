/*
 * Binds one search result item: an enable button, a name label, a description label and an icon
 * under a ConstraintLayout root. bind looks up the four views in order. It either returns a
 * binding with all of them or throws a NullPointerException naming the first absent id.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class SearchGameItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names drop the searchGame prefix of their ids; for example, enableButton comes from
   * searchGameEnableButton and itemIcon from searchGameItemIcon.
   */
  @NonNull
  public final MaterialButton enableButton;

  @NonNull
  public final AppCompatTextView itemDescriptionLabel;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final AppCompatTextView itemNameLabel;

  private SearchGameItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton enableButton, @NonNull AppCompatTextView itemDescriptionLabel,
      @NonNull AppCompatImageView itemIcon, @NonNull AppCompatTextView itemNameLabel) {
    this.rootView = rootView;
    this.enableButton = enableButton;
    this.itemDescriptionLabel = itemDescriptionLabel;
    this.itemIcon = itemIcon;
    this.itemNameLabel = itemNameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGameItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The enable button is searched first, before the labels and icon, so it is the one reported
      // when it is missing along with any other view.
      id = R.id.searchGameEnableButton;
      MaterialButton enableButton = rootView.findViewById(id);
      if (enableButton == null) {
        break missingId;
      }

      id = R.id.searchGameItemDescriptionLabel;
      AppCompatTextView itemDescriptionLabel = rootView.findViewById(id);
      if (itemDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.searchGameItemIcon;
      AppCompatImageView itemIcon = rootView.findViewById(id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.searchGameItemNameLabel;
      AppCompatTextView itemNameLabel = rootView.findViewById(id);
      if (itemNameLabel == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all four checks, so a wrongly typed root
      // throws ClassCastException instead of the missing-view error.
      return new SearchGameItemBinding((ConstraintLayout) rootView, enableButton,
          itemDescriptionLabel, itemIcon, itemNameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
