/*
 * Binds one route row: name and status labels and a selected-mark image under a ConstraintLayout
 * root. bind looks up the three views in order and returns a binding only when all exist.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class RouteRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView routeNameLabel;

  @NonNull
  public final AppCompatImageView routeSelectedMark;

  @NonNull
  public final AppCompatTextView routeStatusLabel;

  private RouteRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView routeNameLabel, @NonNull AppCompatImageView routeSelectedMark,
      @NonNull AppCompatTextView routeStatusLabel) {
    this.rootView = rootView;
    this.routeNameLabel = routeNameLabel;
    this.routeSelectedMark = routeSelectedMark;
    this.routeStatusLabel = routeStatusLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.routeNameLabel;
      AppCompatTextView routeNameLabel = rootView.findViewById(id);
      if (routeNameLabel == null) {
        break missingId;
      }

      id = R.id.routeSelectedMark;
      AppCompatImageView routeSelectedMark = rootView.findViewById(id);
      if (routeSelectedMark == null) {
        break missingId;
      }

      // The status label is checked last, so when it and another view are both absent, the other
      // view's id is the one reported.
      id = R.id.routeStatusLabel;
      AppCompatTextView routeStatusLabel = rootView.findViewById(id);
      if (routeStatusLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, after every lookup has passed, so
      // a root of another type throws ClassCastException here.
      return new RouteRowBinding((ConstraintLayout) rootView, routeNameLabel, routeSelectedMark,
          routeStatusLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
