/*
 * Holds typed references to the views of a ConstraintLayout-rooted list screen, including a
 * RecyclerView, a banner and an empty-state block. bind looks up each view by ID in a fixed order
 * and builds the holder only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing ID. getRoot returns the same root that bind
 * received.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;
import com.zensalio.app.proxy.ui.BannerView;

/**
 * Instances come only from bind because the constructor is private, and every public field is
 * final and set once.
 */
public final class GameListBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final MaterialButton addGameButton;

  @NonNull public final MaterialButton addGameEmptyButton;

  @NonNull public final BannerView gameBannerView;

  /**
   * A ConstraintLayout Group is a helper that acts on the views it references together, not a
   * container that holds them as children.
   */
  @NonNull public final Group proxyGameEmptyGroup;

  @NonNull public final AppCompatImageView proxyGameEmptyIcon;

  @NonNull public final AppCompatTextView proxyGameEmptyLabel;

  @NonNull public final RecyclerView proxyGameListView;

  private GameListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addGameButton, @NonNull MaterialButton addGameEmptyButton,
      @NonNull BannerView gameBannerView, @NonNull Group proxyGameEmptyGroup,
      @NonNull AppCompatImageView proxyGameEmptyIcon, @NonNull AppCompatTextView proxyGameEmptyLabel,
      @NonNull RecyclerView proxyGameListView) {
    this.rootView = rootView;
    this.addGameButton = addGameButton;
    this.addGameEmptyButton = addGameEmptyButton;
    this.gameBannerView = gameBannerView;
    this.proxyGameEmptyGroup = proxyGameEmptyGroup;
    this.proxyGameEmptyIcon = proxyGameEmptyIcon;
    this.proxyGameEmptyLabel = proxyGameEmptyLabel;
    this.proxyGameListView = proxyGameListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameListBinding bind(@NonNull View rootView) {
    // Assigned only on the break paths; Java's definite-assignment rule accepts its use after the
    // block because the block's normal exit is a return.
    int id;
    // The labeled block is a shared exit: each failed lookup records its ID and breaks to one
    // throw site, so the message is built in one place. Lookups run in field order and stop at the
    // first null. If both addGameEmptyButton and proxyGameListView were missing, only
    // addGameEmptyButton would be named.
    missingId: {
      MaterialButton addGameButton = rootView.findViewById(R.id.addGameButton);
      if (addGameButton == null) {
        id = R.id.addGameButton;
        break missingId;
      }
      MaterialButton addGameEmptyButton = rootView.findViewById(R.id.addGameEmptyButton);
      if (addGameEmptyButton == null) {
        id = R.id.addGameEmptyButton;
        break missingId;
      }
      BannerView gameBannerView = rootView.findViewById(R.id.gameBannerView);
      if (gameBannerView == null) {
        id = R.id.gameBannerView;
        break missingId;
      }
      Group proxyGameEmptyGroup = rootView.findViewById(R.id.proxyGameEmptyGroup);
      if (proxyGameEmptyGroup == null) {
        id = R.id.proxyGameEmptyGroup;
        break missingId;
      }
      AppCompatImageView proxyGameEmptyIcon = rootView.findViewById(R.id.proxyGameEmptyIcon);
      if (proxyGameEmptyIcon == null) {
        id = R.id.proxyGameEmptyIcon;
        break missingId;
      }
      AppCompatTextView proxyGameEmptyLabel = rootView.findViewById(R.id.proxyGameEmptyLabel);
      if (proxyGameEmptyLabel == null) {
        id = R.id.proxyGameEmptyLabel;
        break missingId;
      }
      RecyclerView proxyGameListView = rootView.findViewById(R.id.proxyGameListView);
      if (proxyGameListView == null) {
        id = R.id.proxyGameListView;
        break missingId;
      }
      // Reached only when all seven lookups returned non-null; the cast means a root of another
      // layout type throws ClassCastException here.
      return new GameListBinding((ConstraintLayout) rootView, addGameButton, addGameEmptyButton,
          gameBannerView, proxyGameEmptyGroup, proxyGameEmptyIcon, proxyGameEmptyLabel,
          proxyGameListView);
    }
    // getResourceName turns the recorded integer ID back into its readable resource name, so the
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
