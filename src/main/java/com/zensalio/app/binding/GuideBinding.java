/*
 * Binds the guide screen layout to typed references. bind() looks up three guidelines, the icon
 * image, the login and signup buttons, and the slogan and term labels by id under one root, and
 * the private constructor stores them in public final fields. Lookups follow a fixed order,
 * alphabetical by id, and the first miss throws a NullPointerException naming that id.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class GuideBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Guidelines are ConstraintLayout helper views, required here like every other child, so a
   * layout without them fails bind().
   */
  public final Guideline endGuideline;

  public final AppCompatImageView iconImage;

  public final MaterialButton loginButton;

  public final MaterialButton signupButton;

  public final AppCompatTextView sloganLabel;

  public final Guideline startGuideline;

  public final AppCompatTextView termLabel;

  public final Guideline topGuideline;

  private GuideBinding(ConstraintLayout rootView, Guideline endGuideline,
                       AppCompatImageView iconImage, MaterialButton loginButton,
                       MaterialButton signupButton, AppCompatTextView sloganLabel,
                       Guideline startGuideline, AppCompatTextView termLabel,
                       Guideline topGuideline) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.iconImage = iconImage;
    this.loginButton = loginButton;
    this.signupButton = signupButton;
    this.sloganLabel = sloganLabel;
    this.startGuideline = startGuideline;
    this.termLabel = termLabel;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Example: with guideSignupButton absent, id holds that constant when the break fires, the
    // four later lookups are skipped, and the exception names guideSignupButton.
    missingId: {
      id = R.id.guideEndGuideline;
      Guideline endGuideline = rootView.findViewById(id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.guideIconImage;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.guideLoginButton;
      MaterialButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.guideSignupButton;
      MaterialButton signupButton = rootView.findViewById(id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.guideSloganLabel;
      AppCompatTextView sloganLabel = rootView.findViewById(id);
      if (sloganLabel == null) {
        break missingId;
      }

      id = R.id.guideStartGuideline;
      Guideline startGuideline = rootView.findViewById(id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.guideTermLabel;
      AppCompatTextView termLabel = rootView.findViewById(id);
      if (termLabel == null) {
        break missingId;
      }

      id = R.id.guideTopGuideline;
      Guideline topGuideline = rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      // Arguments are positional, and several share a type (three Guidelines, two MaterialButtons,
      // two AppCompatTextViews), so swapping two of the same type compiles but binds the wrong
      // field.
      return new GuideBinding((ConstraintLayout) rootView, endGuideline, iconImage, loginButton,
          signupButton, sloganLabel, startGuideline, termLabel, topGuideline);
    }
    // Reached only through a break, never after the return inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
