/*
 * Binds a route row layout. bind() finds the route label, route title and setting mark under the
 * given root, in that order, and passes them with the root to the private constructor. A missing
 * view stops the lookups and raises a NullPointerException naming its id, and getRoot() returns
 * the root unchanged.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class GameItemRouteBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView routeLabel;

  public final AppCompatTextView routeTitle;

  /**
   * Bound from the id profileSettingMark, not from an id with the gameItemRoute prefix that the
   * two labels use.
   */
  public final AppCompatImageView settingMark;

  private GameItemRouteBinding(ConstraintLayout rootView, AppCompatTextView routeLabel,
                               AppCompatTextView routeTitle, AppCompatImageView settingMark) {
    this.rootView = rootView;
    this.routeLabel = routeLabel;
    this.routeTitle = routeTitle;
    this.settingMark = settingMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameItemRouteBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.gameItemRouteLabel;
      AppCompatTextView routeLabel = rootView.findViewById(id);
      if (routeLabel == null) {
        break missingId;
      }

      id = R.id.gameItemRouteTitle;
      AppCompatTextView routeTitle = rootView.findViewById(id);
      if (routeTitle == null) {
        break missingId;
      }

      id = R.id.profileSettingMark;
      AppCompatImageView settingMark = rootView.findViewById(id);
      if (settingMark == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three lookups succeed; any other
      // root type throws ClassCastException.
      return new GameItemRouteBinding((ConstraintLayout) rootView, routeLabel, routeTitle,
          settingMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
