/*
 * Wraps an inflated banner view and exposes its two text views, the button label and the message.
 * bind looks up bannerButton and then bannerText, and it accepts any View as root because no cast
 * is made.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zensalio.app.R;

public final class BannerBinding implements androidx.viewbinding.ViewBinding {
  private final View rootView;

  public final AppCompatTextView bannerButton;

  public final AppCompatTextView bannerText;

  private BannerBinding(View rootView, AppCompatTextView bannerButton,
      AppCompatTextView bannerText) {
    this.rootView = rootView;
    this.bannerButton = bannerButton;
    this.bannerText = bannerText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static BannerBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    missingId: {
      id = R.id.bannerButton;
      AppCompatTextView bannerButton = rootView.findViewById(id);
      if (bannerButton == null) {
        break missingId;
      }

      id = R.id.bannerText;
      AppCompatTextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      return new BannerBinding(rootView, bannerButton, bannerText);
    }
    // Turns the ID of the first child not found into its resource name for the exception message,
    // e.g. bannerText when only bannerButton was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
