/*
 * Binds the supported-games screen: a RecyclerView list, a search button and the toolbar, all on a
 * ConstraintLayout root. bind casts the root first, then finds the list, the button and the
 * toolbar in that order. It wraps the toolbar in a ToolbarBinding before building the holder.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.app.R;

public final class SupportGameBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root cast, not from a lookup.
   */
  public final ConstraintLayout supportGameLayout;

  public final RecyclerView supportGameRecyclerView;

  public final AppCompatImageButton supportGameSearchButton;

  public final ToolbarBinding toolbarBinding;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private SupportGameBinding(ConstraintLayout rootView,
      ConstraintLayout supportGameLayout,
      RecyclerView supportGameRecyclerView,
      AppCompatImageButton supportGameSearchButton,
      ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.supportGameLayout = supportGameLayout;
    this.supportGameRecyclerView = supportGameRecyclerView;
    this.supportGameSearchButton = supportGameSearchButton;
    this.toolbarBinding = toolbarBinding;
  }

  public static SupportGameBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // when every child is present.
      ConstraintLayout supportGameLayout = (ConstraintLayout) rootView;

      id = R.id.supportGameRecyclerView;
      RecyclerView supportGameRecyclerView = rootView.findViewById(id);
      if (supportGameRecyclerView == null) {
        break missingId;
      }

      id = R.id.supportGameSearchButton;
      AppCompatImageButton supportGameSearchButton = rootView.findViewById(id);
      if (supportGameSearchButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new SupportGameBinding((ConstraintLayout) rootView, supportGameLayout,
          supportGameRecyclerView, supportGameSearchButton, toolbarBinding);
    }
    // If the search button is absent, id was last set to R.id.supportGameSearchButton, so the
    // message names it and the toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
