/*
 * Binds a screen under a ConstraintLayout root that holds two scene buttons, a closable pinned
 * banner, a title and a FragmentContainerView. bind checks seven IDs in a fixed order and either
 * builds the holder or throws a NullPointerException naming the first absent view. The holder only
 * stores references and keeps no other state.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class ProxyBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final MaterialButton gameSceneButton;

  @NonNull public final MaterialButton mediaSceneButton;

  @NonNull public final AppCompatImageButton pinBannerCloseButton;

  @NonNull public final AppCompatTextView pinBannerLabel;

  /**
   * A nested ConstraintLayout found by ID pinBannerLayout, separate from rootView; the banner
   * label and close button are bound as their own fields.
   */
  @NonNull public final ConstraintLayout pinBannerLayout;

  /**
   * Bound like any other view; bind neither adds nor looks up fragments in this container.
   */
  @NonNull public final FragmentContainerView proxyFragmentContainer;

  @NonNull public final AppCompatTextView proxyTitleLabel;

  private ProxyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton gameSceneButton, @NonNull MaterialButton mediaSceneButton,
      @NonNull AppCompatImageButton pinBannerCloseButton, @NonNull AppCompatTextView pinBannerLabel,
      @NonNull ConstraintLayout pinBannerLayout,
      @NonNull FragmentContainerView proxyFragmentContainer,
      @NonNull AppCompatTextView proxyTitleLabel) {
    this.rootView = rootView;
    this.gameSceneButton = gameSceneButton;
    this.mediaSceneButton = mediaSceneButton;
    this.pinBannerCloseButton = pinBannerCloseButton;
    this.pinBannerLabel = pinBannerLabel;
    this.pinBannerLayout = pinBannerLayout;
    this.proxyFragmentContainer = proxyFragmentContainer;
    this.proxyTitleLabel = proxyTitleLabel;
  }

  /**
   * Returns the root passed to bind, already typed as ConstraintLayout, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyBinding bind(@NonNull View rootView) {
    int id;
    // Worked example: if pinBannerLabel is missing, the first three lookups succeed and id becomes
    // R.id.pinBannerLabel. The break then skips the last three lookups and the constructor.
    missingId: {
      MaterialButton gameSceneButton = rootView.findViewById(R.id.gameSceneButton);
      if (gameSceneButton == null) {
        id = R.id.gameSceneButton;
        break missingId;
      }
      MaterialButton mediaSceneButton = rootView.findViewById(R.id.mediaSceneButton);
      if (mediaSceneButton == null) {
        id = R.id.mediaSceneButton;
        break missingId;
      }
      AppCompatImageButton pinBannerCloseButton = rootView.findViewById(R.id.pinBannerCloseButton);
      if (pinBannerCloseButton == null) {
        id = R.id.pinBannerCloseButton;
        break missingId;
      }
      AppCompatTextView pinBannerLabel = rootView.findViewById(R.id.pinBannerLabel);
      if (pinBannerLabel == null) {
        id = R.id.pinBannerLabel;
        break missingId;
      }
      ConstraintLayout pinBannerLayout = rootView.findViewById(R.id.pinBannerLayout);
      if (pinBannerLayout == null) {
        id = R.id.pinBannerLayout;
        break missingId;
      }
      FragmentContainerView proxyFragmentContainer = rootView.findViewById(R.id.proxyFragmentContainer);
      if (proxyFragmentContainer == null) {
        id = R.id.proxyFragmentContainer;
        break missingId;
      }
      AppCompatTextView proxyTitleLabel = rootView.findViewById(R.id.proxyTitleLabel);
      if (proxyTitleLabel == null) {
        id = R.id.proxyTitleLabel;
        break missingId;
      }
      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ProxyBinding((ConstraintLayout) rootView, gameSceneButton, mediaSceneButton,
          pinBannerCloseButton, pinBannerLabel, pinBannerLayout, proxyFragmentContainer,
          proxyTitleLabel);
    }
    // The ID is converted to its resource name only on failure, so the successful path never
    // touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
