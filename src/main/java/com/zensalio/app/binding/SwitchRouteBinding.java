/*
 * Binds the route switching screen: a RecyclerView of routes, a loading indicator, a confirm
 * button and the toolbar. bind finds those four children in order and turns the toolbar view into
 * a ToolbarBinding. Only then does it cast the root to ConstraintLayout while building the holder.
 * The first child not found stops the search and is named in the thrown exception.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class SwitchRouteBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView routeListView;

  /**
   * A ContentLoadingProgressBar, whose show and hide calls apply a minimum delay and a minimum
   * display time rather than toggling at once.
   */
  public final ContentLoadingProgressBar routeProgressIndicator;

  public final MaterialButton switchRouteConfirmButton;

  public final ToolbarBinding toolbarBinding;

  private SwitchRouteBinding(ConstraintLayout rootView,
      RecyclerView routeListView,
      ContentLoadingProgressBar routeProgressIndicator,
      MaterialButton switchRouteConfirmButton, ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.routeListView = routeListView;
    this.routeProgressIndicator = routeProgressIndicator;
    this.switchRouteConfirmButton = switchRouteConfirmButton;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SwitchRouteBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    missingId: {
      id = R.id.routeListView;
      RecyclerView routeListView = rootView.findViewById(id);
      if (routeListView == null) {
        break missingId;
      }

      id = R.id.routeProgressIndicator;
      ContentLoadingProgressBar routeProgressIndicator = rootView.findViewById(id);
      if (routeProgressIndicator == null) {
        break missingId;
      }

      id = R.id.switchRouteConfirmButton;
      MaterialButton switchRouteConfirmButton = rootView.findViewById(id);
      if (switchRouteConfirmButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only with a non-null toolbar view, after the list, indicator and button were all
      // found.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new SwitchRouteBinding((ConstraintLayout) rootView, routeListView,
          routeProgressIndicator, switchRouteConfirmButton, toolbarBinding);
    }
    // E.g. with the list present but no routeProgressIndicator, id is R.id.routeProgressIndicator
    // here, and the button and toolbar lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
