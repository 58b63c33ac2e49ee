/*
 * Binds the proxy mode layout. bind() resolves the mode mark image and the subtitle and title
 * labels by id under the given root, and the private constructor fixes them in public final fields
 * alongside the root. The first id not found stops the lookups and raises a NullPointerException
 * naming it.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class ProxyModeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView modeMark;

  public final AppCompatTextView subtitleLabel;

  public final AppCompatTextView titleLabel;

  /**
   * subtitleLabel and titleLabel share a type, so their positions must match the call in bind();
   * swapping them would compile and mix up the labels.
   */
  private ProxyModeBinding(ConstraintLayout rootView, AppCompatImageView modeMark,
                           AppCompatTextView subtitleLabel, AppCompatTextView titleLabel) {
    this.rootView = rootView;
    this.modeMark = modeMark;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyModeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.proxyModeMark;
      AppCompatImageView modeMark = rootView.findViewById(id);
      if (modeMark == null) {
        break missingId;
      }

      id = R.id.proxyModeSubtitle;
      AppCompatTextView subtitleLabel = rootView.findViewById(id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.proxyModeTitle;
      AppCompatTextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only once all three views are present, so a missing view
      // is reported before a wrong root type.
      return new ProxyModeBinding((ConstraintLayout) rootView, modeMark, subtitleLabel, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
