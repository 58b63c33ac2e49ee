/*
 * Holds typed references to one list item's icon, package-name text and proxy switch, built by
 * bind from an already inflated item view. bind finds the three children in a fixed order, stops
 * at the first that is absent, and throws with its resource name.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zensalio.app.R;

public final class AppProxyItemBinding implements androidx.viewbinding.ViewBinding {
  public final AppCompatImageView appIcon;

  public final AppCompatTextView appPackageName;

  public final SwitchMaterial appProxiedCheck;

  /**
   * Same object as rootView, because bind casts the root itself.
   */
  public final ConstraintLayout itemLayout;

  private final ConstraintLayout rootView;

  private AppProxyItemBinding(ConstraintLayout rootView,
      AppCompatImageView appIcon, AppCompatTextView appPackageName,
      SwitchMaterial appProxiedCheck, ConstraintLayout itemLayout) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appPackageName = appPackageName;
    this.appProxiedCheck = appProxiedCheck;
    this.itemLayout = itemLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AppProxyItemBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    missingId: {
      id = R.id.appIcon;
      AppCompatImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appPackageName;
      AppCompatTextView appPackageName = rootView.findViewById(id);
      if (appPackageName == null) {
        break missingId;
      }

      id = R.id.appProxiedCheck;
      SwitchMaterial appProxiedCheck = rootView.findViewById(id);
      if (appProxiedCheck == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a missing child is reported before
      // a root that is not a ConstraintLayout would raise ClassCastException.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      return new AppProxyItemBinding((ConstraintLayout) rootView, appIcon, appPackageName,
          appProxiedCheck, itemLayout);
    }
    // With appIcon found but appPackageName absent, id is R.id.appPackageName here and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
