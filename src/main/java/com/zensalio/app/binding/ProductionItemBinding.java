/*
 * Holds typed references to four text views, a title, a price, an original price and a tag, under
 * a root of any View type. The static bind method finds each one by id in field order, throws a
 * NullPointerException naming the first missing id, and otherwise passes the root unchanged to the
 * private constructor.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class ProductionItemBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts a root of any layout class without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView productionOriginalPrice;

  @NonNull
  public final AppCompatTextView productionPrice;

  @NonNull
  public final AppCompatTextView productionSubsTag;

  @NonNull
  public final AppCompatTextView productionTitle;

  private ProductionItemBinding(@NonNull final View rootView,
      @NonNull final AppCompatTextView productionOriginalPrice,
      @NonNull final AppCompatTextView productionPrice,
      @NonNull final AppCompatTextView productionSubsTag,
      @NonNull final AppCompatTextView productionTitle) {
    this.rootView = rootView;
    this.productionOriginalPrice = productionOriginalPrice;
    this.productionPrice = productionPrice;
    this.productionSubsTag = productionSubsTag;
    this.productionTitle = productionTitle;
  }

  /**
   * Returns the exact view given to bind, with no narrower type.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Precondition: each of the four ids must be present under rootView; unlike the sibling
   * bindings, the root's own class is never checked.
   */
  public static ProductionItemBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.productionOriginalPrice;
      final AppCompatTextView productionOriginalPrice = rootView.findViewById(R.id.productionOriginalPrice);
      if (productionOriginalPrice == null) {
        break missingId;
      }

      id = R.id.productionPrice;
      final AppCompatTextView productionPrice = rootView.findViewById(R.id.productionPrice);
      if (productionPrice == null) {
        break missingId;
      }

      id = R.id.productionSubsTag;
      final AppCompatTextView productionSubsTag = rootView.findViewById(R.id.productionSubsTag);
      if (productionSubsTag == null) {
        break missingId;
      }

      id = R.id.productionTitle;
      final AppCompatTextView productionTitle = rootView.findViewById(R.id.productionTitle);
      if (productionTitle == null) {
        break missingId;
      }

      // The root is passed without a cast, so no ClassCastException can come from the root here.
      return new ProductionItemBinding(rootView, productionOriginalPrice, productionPrice, productionSubsTag, productionTitle);
    }
    // Reached only by a break, with id set to the first text view found missing, e.g.
    // productionSubsTag when the price lookups both succeed.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
