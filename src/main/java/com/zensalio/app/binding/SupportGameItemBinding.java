/*
 * Binds one supported-game row. bind() looks up the enabled icon, the game icon and the name label
 * by id under the row's root and passes them to the private constructor, which stores them once in
 * public final fields. A missing view ends the lookups with a NullPointerException that names its
 * id.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class SupportGameItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView enabledIcon;

  public final AppCompatImageView gameIcon;

  public final AppCompatTextView nameLabel;

  /**
   * enabledIcon and gameIcon are both AppCompatImageView, so only their position tells them apart;
   * a swap in bind() would compile.
   */
  private SupportGameItemBinding(ConstraintLayout rootView, AppCompatImageView enabledIcon,
                                 AppCompatImageView gameIcon, AppCompatTextView nameLabel) {
    this.rootView = rootView;
    this.enabledIcon = enabledIcon;
    this.gameIcon = gameIcon;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportGameItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.supportGameEnabledIcon;
      AppCompatImageView enabledIcon = rootView.findViewById(id);
      if (enabledIcon == null) {
        break missingId;
      }

      id = R.id.supportGameIcon;
      AppCompatImageView gameIcon = rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.supportGameNameLabel;
      AppCompatTextView nameLabel = rootView.findViewById(id);
      if (nameLabel == null) {
        break missingId;
      }

      return new SupportGameItemBinding((ConstraintLayout) rootView, enabledIcon, gameIcon,
          nameLabel);
    }
    // Here id is the constant of the first lookup that returned null, for example supportGameIcon
    // if the enabled icon was found but the game icon was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
