/*
 * Binds the mode list layout. bind() finds the ModeBannerView, the RecyclerView and the lock image
 * by id under the given root and passes them to the private constructor, which sets the public
 * final fields once. The first id that finds nothing ends the lookups with a NullPointerException
 * naming it.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;
import com.zensalio.app.proxy.ui.ModeBannerView;

public final class ModeListBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ModeBannerView bannerView;

  public final RecyclerView listView;

  public final AppCompatImageView lockImage;

  private ModeListBinding(ConstraintLayout rootView, ModeBannerView bannerView,
                          RecyclerView listView, AppCompatImageView lockImage) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.listView = listView;
    this.lockImage = lockImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.modeBannerView;
      // The generic findViewById result is cast to ModeBannerView on assignment, so a view of
      // another class under this id throws ClassCastException rather than breaking out.
      ModeBannerView bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.modeListView;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.modeLockImage;
      AppCompatImageView lockImage = rootView.findViewById(id);
      if (lockImage == null) {
        break missingId;
      }

      // Reached only when all three lookups return non-null, and only then is the root cast.
      return new ModeListBinding((ConstraintLayout) rootView, bannerView, listView, lockImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
