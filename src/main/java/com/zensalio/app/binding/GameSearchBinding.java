/*
 * Binds the game search screen. bind() resolves the cancel button, the search text field, the
 * search layout and the recycler view by id under one root, and the private constructor stores
 * them in public final fields. Lookups run in that fixed order, and the first one that returns
 * null ends the search with a NullPointerException carrying that id's resource name.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class GameSearchBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton cancelButton;

  public final AppCompatEditText searchEditText;

  /**
   * A nested ConstraintLayout found by id, separate from the root that getRoot() returns.
   */
  public final ConstraintLayout searchLayout;

  public final RecyclerView recyclerView;

  private GameSearchBinding(ConstraintLayout rootView, MaterialButton cancelButton,
                            AppCompatEditText searchEditText, ConstraintLayout searchLayout,
                            RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameSearchBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // If, say, the edit text is absent, the break skips the layout and recycler view lookups, so
    // the error names gameSearchEditText even when those two are missing as well.
    missingId: {
      id = R.id.gameSearchCancelButton;
      MaterialButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.gameSearchEditText;
      AppCompatEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.gameSearchLayout;
      ConstraintLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.gameSearchRecyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root cast happens here, after
      // them.
      return new GameSearchBinding((ConstraintLayout) rootView, cancelButton, searchEditText,
          searchLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
