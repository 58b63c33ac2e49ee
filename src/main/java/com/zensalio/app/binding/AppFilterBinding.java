/*
 * Binds the app filter screen: a RecyclerView list, a loading progress bar and a nested toolbar
 * under a ConstraintLayout root. bind finds the three views in order and builds the binding only
 * when all exist. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class AppFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView appFilterList;

  @NonNull
  public final ContentLoadingProgressBar appFilterProgressBar;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  private AppFilterBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView appFilterList,
      @NonNull ContentLoadingProgressBar appFilterProgressBar,
      @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.appFilterList = appFilterList;
    this.appFilterProgressBar = appFilterProgressBar;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppFilterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.appFilterList;
      RecyclerView appFilterList = rootView.findViewById(id);
      if (appFilterList == null) {
        break missingId;
      }

      id = R.id.appFilterProgressBar;
      ContentLoadingProgressBar appFilterProgressBar = rootView.findViewById(id);
      if (appFilterProgressBar == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and passed to ToolbarBinding.bind, whose result is
      // kept in toolbarBinding.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new AppFilterBinding((ConstraintLayout) rootView, appFilterList, appFilterProgressBar,
          toolbarBinding);
    }
    // id still holds the failed lookup. If appFilterList is missing, the method stops at the first
    // check, and the message names that entry before any other view is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
