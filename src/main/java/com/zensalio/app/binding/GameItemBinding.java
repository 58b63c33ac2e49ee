/*
 * Binds the inflated game item row to typed references. bind() looks up seven child views by
 * resource id under the given root, in a fixed order, and hands them with the root to the private
 * constructor, the only place the fields are set. Each child is exposed as a public final field,
 * and the row itself through getRoot(). Lookup stops at the first id that finds nothing, and that
 * id's resource name goes into a NullPointerException instead of a partly filled binding.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class GameItemBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot(); it is the very view passed to bind(), cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final AppCompatTextView descriptionLabel;

  public final AppCompatImageView icon;

  public final AppCompatTextView nameLabel;

  public final AppCompatTextView periodLabel;

  public final AppCompatTextView qualityLabel;

  public final Group stateLayout;

  public final MaterialButton toggleButton;

  private GameItemBinding(ConstraintLayout rootView, AppCompatTextView descriptionLabel,
                          AppCompatImageView icon, AppCompatTextView nameLabel,
                          AppCompatTextView periodLabel, AppCompatTextView qualityLabel,
                          Group stateLayout, MaterialButton toggleButton) {
    this.rootView = rootView;
    this.descriptionLabel = descriptionLabel;
    this.icon = icon;
    this.nameLabel = nameLabel;
    this.periodLabel = periodLabel;
    this.qualityLabel = qualityLabel;
    this.stateLayout = stateLayout;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A break from any null check jumps past the return to the throw below, and the lookups after
    // it never run. Only the first absent id is reported: if both the icon and the toggle button
    // are missing, the message names gameItemIcon.
    missingId: {
      id = R.id.gameItemDescriptionLabel;
      AppCompatTextView descriptionLabel = rootView.findViewById(id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.gameItemIcon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.gameItemNameLabel;
      AppCompatTextView nameLabel = rootView.findViewById(id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.gameItemPeriodLabel;
      AppCompatTextView periodLabel = rootView.findViewById(id);
      if (periodLabel == null) {
        break missingId;
      }

      id = R.id.gameItemQualityLabel;
      AppCompatTextView qualityLabel = rootView.findViewById(id);
      if (qualityLabel == null) {
        break missingId;
      }

      id = R.id.gameItemStateLayout;
      Group stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.gameItemToggleButton;
      MaterialButton toggleButton = rootView.findViewById(id);
      if (toggleButton == null) {
        break missingId;
      }

      // The root is cast only after all seven views are found, so a missing child is reported
      // before a root of another type could raise ClassCastException.
      return new GameItemBinding((ConstraintLayout) rootView, descriptionLabel, icon, nameLabel,
          periodLabel, qualityLabel, stateLayout, toggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
