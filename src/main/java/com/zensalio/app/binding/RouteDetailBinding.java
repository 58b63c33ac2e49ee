/*
 * Binds one route detail view: latency, loss tolerance and name labels plus a selected-mark image
 * under a ConstraintLayout root. bind looks up the four views in order and returns a binding only
 * when all exist. Otherwise it throws a NullPointerException naming the first absent id, and there
 * is no toolbar here.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class RouteDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView routeLatencyLabel;

  @NonNull
  public final AppCompatTextView routeLossToleranceLabel;

  @NonNull
  public final AppCompatTextView routeNameLabel;

  @NonNull
  public final AppCompatImageView routeSelectedMark;

  private RouteDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView routeLatencyLabel,
      @NonNull AppCompatTextView routeLossToleranceLabel,
      @NonNull AppCompatTextView routeNameLabel,
      @NonNull AppCompatImageView routeSelectedMark) {
    this.rootView = rootView;
    this.routeLatencyLabel = routeLatencyLabel;
    this.routeLossToleranceLabel = routeLossToleranceLabel;
    this.routeNameLabel = routeNameLabel;
    this.routeSelectedMark = routeSelectedMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // routeNameLabel and routeSelectedMark use the same ids as in RouteRowBinding. This does not
      // clash, because each bind searches only beneath the root it is given.
      id = R.id.routeLatencyLabel;
      AppCompatTextView routeLatencyLabel = rootView.findViewById(id);
      if (routeLatencyLabel == null) {
        break missingId;
      }

      id = R.id.routeLossToleranceLabel;
      AppCompatTextView routeLossToleranceLabel = rootView.findViewById(id);
      if (routeLossToleranceLabel == null) {
        break missingId;
      }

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

      // The ConstraintLayout cast runs after all four checks, so a root of another type passes
      // them and then throws ClassCastException.
      return new RouteDetailBinding((ConstraintLayout) rootView, routeLatencyLabel,
          routeLossToleranceLabel, routeNameLabel, routeSelectedMark);
    }
    // For example, if only routeSelectedMark is missing, the three earlier lookups succeed and id
    // is R.id.routeSelectedMark when the break lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
