package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class AboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appNameLabel;

  @NonNull
  public final AppCompatTextView changelogLabel;

  @NonNull
  public final AppCompatTextView copyrightLabel;

  @NonNull
  public final AppCompatTextView currentVersionLabel;

  /**
   * Guidelines are fetched like the other views, so a layout without aboutEndGuideline or
   * aboutStartGuideline fails bind even though guidelines only position other views.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView privacyLabel;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final AppCompatTextView termLabel;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  /**
   * Private, so bind is the only way to build one. This keeps every field non-null, since bind
   * reaches this call only after each lookup has returned a view.
   */
  private AboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appNameLabel, @NonNull AppCompatTextView changelogLabel,
      @NonNull AppCompatTextView copyrightLabel, @NonNull AppCompatTextView currentVersionLabel,
      @NonNull Guideline endGuideline, @NonNull View firstDivider,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView privacyLabel,
      @NonNull View secondDivider, @NonNull Guideline startGuideline,
      @NonNull AppCompatTextView termLabel, @NonNull View thirdDivider,
      @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.appNameLabel = appNameLabel;
    this.changelogLabel = changelogLabel;
    this.copyrightLabel = copyrightLabel;
    this.currentVersionLabel = currentVersionLabel;
    this.endGuideline = endGuideline;
    this.firstDivider = firstDivider;
    this.iconImage = iconImage;
    this.privacyLabel = privacyLabel;
    this.secondDivider = secondDivider;
    this.startGuideline = startGuideline;
    this.termLabel = termLabel;
    this.thirdDivider = thirdDivider;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.aboutAppNameLabel;
      AppCompatTextView appNameLabel = rootView.findViewById(id);
      if (appNameLabel == null) {
        break missingId;
      }

      id = R.id.aboutChangelogLabel;
      AppCompatTextView changelogLabel = rootView.findViewById(id);
      if (changelogLabel == null) {
        break missingId;
      }

      id = R.id.about_copyright;
      AppCompatTextView copyrightLabel = rootView.findViewById(id);
      if (copyrightLabel == null) {
        break missingId;
      }

      id = R.id.aboutCurrentVersion;
      AppCompatTextView currentVersionLabel = rootView.findViewById(id);
      if (currentVersionLabel == null) {
        break missingId;
      }

      id = R.id.aboutEndGuideline;
      Guideline endGuideline = rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.aboutFirstDivider;
      View firstDivider = rootView.findViewById(id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.aboutIcon;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.aboutPrivacyLabel;
      AppCompatTextView privacyLabel = rootView.findViewById(id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.aboutSecondDivider;
      View secondDivider = rootView.findViewById(id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.aboutStartGuideline;
      Guideline startGuideline = rootView.findViewById(id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.aboutTermLabel;
      AppCompatTextView termLabel = rootView.findViewById(id);
      if (termLabel == null) {
        break missingId;
      }

      id = R.id.aboutThirdDivider;
      View thirdDivider = rootView.findViewById(id);
      if (thirdDivider == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View and its own binding is built from it with
      // ToolbarBinding.bind. Only the absence of the toolbar id itself is reported by the message
      // below.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // The root is cast to ConstraintLayout only here, after every lookup, so a root of another
      // type passes all null checks and then throws ClassCastException.
      return new AboutBinding((ConstraintLayout) rootView, appNameLabel, changelogLabel,
          copyrightLabel, currentVersionLabel, endGuideline, firstDivider, iconImage, privacyLabel,
          secondDivider, startGuideline, termLabel, thirdDivider, toolbarBinding);
    }
    // Reached only by a break, with id left at the first absent view. For example, if aboutIcon is
    // missing, the six lookups before it succeed, id holds R.id.aboutIcon, and getResourceName
    // turns it into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
