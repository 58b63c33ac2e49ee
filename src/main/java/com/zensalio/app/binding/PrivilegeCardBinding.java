/*
 * Binds the privilege card layout. bind() looks up twenty child views by id under the given root,
 * casts the root itself to ConstraintLayout part way through, and passes everything to the private
 * constructor, which assigns each to a public final field. Several fields are named differently
 * from both their constructor parameters and their ids, so the constructor shows which view ends
 * up where. The first id that finds nothing ends bind() with a NullPointerException naming it.
 */
package com.zensalio.app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;
import com.zensalio.app.payment.ProductionLayout;

public final class PrivilegeCardBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The id cardActiveButton must resolve to an AppCompatTextView; the typed assignment in bind()
   * casts to it and throws ClassCastException for any other class.
   */
  public final AppCompatTextView cardActiveButton;

  public final MaterialButton exchangeConfirmButton;

  public final ConstraintLayout transitionRoot;

  /**
   * Bound from privilegeContentSwitchBackground. Typed as a plain View, so any view class under
   * that id is accepted.
   */
  public final View background;

  public final Guideline endGuideline;

  /**
   * Bound from the id privilegeFeatureLayout, which must be an AppCompatImageView in the layout,
   * or the assignment in bind() throws ClassCastException.
   */
  public final AppCompatImageView tabIcon;

  public final MaterialButton gameTab;

  public final View purchaseBackground;

  public final Guideline startGuideline;

  public final Guideline topGuideline;

  /**
   * Bound from privilegeTurboButton through the turboButton parameter.
   */
  public final MaterialButton mediaTab;

  public final AppCompatTextView userNameText;

  /**
   * Bound from the id privilegeUserStatueLabel through the userStatusLabel parameter.
   */
  public final AppCompatTextView expireText;

  /**
   * planIcon and planTag come from privilegeUserTypeIcon and privilegeUserTypeTag through the
   * userTypeIcon and userTypeTag parameters.
   */
  public final AppCompatImageView planIcon;

  public final AppCompatImageView planTag;

  public final MaterialButton purchaseButton;

  public final AppCompatTextView currencyUnitLabel;

  public final FrameLayout purchaseFetchRetryView;

  /**
   * A ProductionLayout from com.zensalio.app.payment; the lookup casts to that class, so any other
   * view under purchaseLayout throws ClassCastException.
   */
  public final ProductionLayout purchaseLayout;

  /**
   * Found under purchaseProgressBar and passed in as the progressBar parameter.
   */
  public final ContentLoadingProgressBar purchaseProgressBar;

  /**
   * Bound from purchaseTermLabel through the termLabel parameter.
   */
  public final AppCompatTextView agreementText;

  /**
   * Arguments are matched by position, and many share a type: four MaterialButtons, five
   * AppCompatTextViews, three AppCompatImageViews, three Guidelines and two plain Views.
   * Reordering two of the same type compiles but binds views to the wrong fields. The parameter
   * names, not the field names, mirror the local names in bind().
   */
  private PrivilegeCardBinding(ConstraintLayout rootView, AppCompatTextView activeButton,
                               MaterialButton exchangeConfirmButton,
                               ConstraintLayout contentLayout, View switchBackground,
                               Guideline endGuideline, AppCompatImageView featureIcon,
                               MaterialButton gameButton, View purchaseBackground,
                               Guideline startGuideline, Guideline topGuideline,
                               MaterialButton turboButton, AppCompatTextView userNameLabel,
                               AppCompatTextView userStatusLabel, AppCompatImageView userTypeIcon,
                               AppCompatImageView userTypeTag, MaterialButton purchaseConfirmButton,
                               AppCompatTextView currencyUnitLabel, FrameLayout fetchRetryView,
                               ProductionLayout purchaseLayout, ContentLoadingProgressBar progressBar,
                               AppCompatTextView termLabel) {
    this.rootView = rootView;
    this.cardActiveButton = activeButton;
    this.exchangeConfirmButton = exchangeConfirmButton;
    this.transitionRoot = contentLayout;
    this.background = switchBackground;
    this.endGuideline = endGuideline;
    this.tabIcon = featureIcon;
    this.gameTab = gameButton;
    this.purchaseBackground = purchaseBackground;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
    this.mediaTab = turboButton;
    this.userNameText = userNameLabel;
    this.expireText = userStatusLabel;
    this.planIcon = userTypeIcon;
    this.planTag = userTypeTag;
    this.purchaseButton = purchaseConfirmButton;
    this.currencyUnitLabel = currencyUnitLabel;
    this.purchaseFetchRetryView = fetchRetryView;
    this.purchaseLayout = purchaseLayout;
    this.purchaseProgressBar = progressBar;
    this.agreementText = termLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivilegeCardBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cardActiveButton;
      AppCompatTextView activeButton = rootView.findViewById(id);
      if (activeButton == null) {
        break missingId;
      }

      id = R.id.exchangeConfirmButton;
      MaterialButton exchangeConfirmButton = rootView.findViewById(id);
      if (exchangeConfirmButton == null) {
        break missingId;
      }

      // The root is cast here, after only two lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException before any later missing view would be reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.privilegeContentSwitchBackground;
      View switchBackground = rootView.findViewById(id);
      if (switchBackground == null) {
        break missingId;
      }

      id = R.id.privilegeEndGuideline;
      Guideline endGuideline = rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.privilegeFeatureLayout;
      AppCompatImageView featureIcon = rootView.findViewById(id);
      if (featureIcon == null) {
        break missingId;
      }

      id = R.id.privilegeGameButton;
      MaterialButton gameButton = rootView.findViewById(id);
      if (gameButton == null) {
        break missingId;
      }

      id = R.id.privilegePurchaseBackground;
      View purchaseBackground = rootView.findViewById(id);
      if (purchaseBackground == null) {
        break missingId;
      }

      id = R.id.privilegeStartGuideline;
      Guideline startGuideline = rootView.findViewById(id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.privilegeTopGuideline;
      Guideline topGuideline = rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.privilegeTurboButton;
      MaterialButton turboButton = rootView.findViewById(id);
      if (turboButton == null) {
        break missingId;
      }

      id = R.id.privilegeUserNameLabel;
      AppCompatTextView userNameLabel = rootView.findViewById(id);
      if (userNameLabel == null) {
        break missingId;
      }

      id = R.id.privilegeUserStatueLabel;
      AppCompatTextView userStatusLabel = rootView.findViewById(id);
      if (userStatusLabel == null) {
        break missingId;
      }

      id = R.id.privilegeUserTypeIcon;
      AppCompatImageView userTypeIcon = rootView.findViewById(id);
      if (userTypeIcon == null) {
        break missingId;
      }

      id = R.id.privilegeUserTypeTag;
      AppCompatImageView userTypeTag = rootView.findViewById(id);
      if (userTypeTag == null) {
        break missingId;
      }

      id = R.id.purchaseConfirmButton;
      MaterialButton purchaseConfirmButton = rootView.findViewById(id);
      if (purchaseConfirmButton == null) {
        break missingId;
      }

      id = R.id.purchaseCurrencyUnitLabel;
      AppCompatTextView currencyUnitLabel = rootView.findViewById(id);
      if (currencyUnitLabel == null) {
        break missingId;
      }

      id = R.id.purchaseFetchRetryView;
      FrameLayout fetchRetryView = rootView.findViewById(id);
      if (fetchRetryView == null) {
        break missingId;
      }

      id = R.id.purchaseLayout;
      ProductionLayout purchaseLayout = rootView.findViewById(id);
      if (purchaseLayout == null) {
        break missingId;
      }

      id = R.id.purchaseProgressBar;
      ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all twenty ids resolved.
      id = R.id.purchaseTermLabel;
      AppCompatTextView termLabel = rootView.findViewById(id);
      if (termLabel == null) {
        break missingId;
      }

      // contentLayout is passed twice, as the root and as the transitionRoot field, so getRoot()
      // and transitionRoot always return the same view.
      return new PrivilegeCardBinding(contentLayout, activeButton, exchangeConfirmButton,
          contentLayout, switchBackground, endGuideline, featureIcon, gameButton, purchaseBackground,
          startGuideline, topGuideline, turboButton, userNameLabel, userStatusLabel, userTypeIcon,
          userTypeTag, purchaseConfirmButton, currencyUnitLabel, fetchRetryView, purchaseLayout,
          progressBar, termLabel);
    }
    // Example: if purchaseProgressBar is absent, id holds that constant at the break,
    // purchaseTermLabel is never looked up, and the message ends with the resource name of
    // purchaseProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
