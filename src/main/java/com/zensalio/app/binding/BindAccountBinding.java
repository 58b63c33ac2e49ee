/*
 * Holds typed references to the views of a screen with email, password and emailed-code text
 * inputs, a mobile number and country code input, two progress bars, groups, guidelines, a
 * barrier, dividers and a nested toolbar binding. The static bind method looks up each view under
 * the given root in a fixed order, stopping at the first one it cannot find, and passes the
 * results to the private constructor. A binding therefore exists only when every view was found.
 * Callers reach the root through getRoot and every child through the public final fields, which
 * are set once and never reassigned.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zensalio.app.R;

public final class BindAccountBinding implements ViewBinding {
  /**
   * Holds the same object as rootLayout, because bind passes the cast root for both; it stays
   * private so getRoot is the typed way to reach the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier places itself at the outermost edge of the views it references, so
   * it carries layout only and holds no user input.
   */
  @NonNull
  public final Barrier accountInfoBarrier;

  /**
   * The field is named after its id, while the constructor calls the same argument
   * emailCodeButton; it is a text view rather than a button class.
   */
  @NonNull
  public final AppCompatTextView bindEmailCodeButton;

  @NonNull
  public final TextInputEditText emailCodeInputField;

  @NonNull
  public final TextInputLayout emailCodeInputLayout;

  /**
   * ContentLoadingProgressBar delays showing and keeps itself up for a minimum time once shown, so
   * a show followed quickly by hide may never appear.
   */
  @NonNull
  public final ContentLoadingProgressBar emailCodeProgressBar;

  @NonNull
  public final AppCompatTextView emailCodeTitleLabel;

  @NonNull
  public final MaterialButton bindEmailConfirmButton;

  @NonNull
  public final Guideline emailEndGuideline;

  @NonNull
  public final View emailFirstDivider;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references, so setting
   * one of those views directly can be overridden on the next layout; change the group instead.
   */
  @NonNull
  public final Group bindEmailGroup;

  @NonNull
  public final TextInputEditText emailInputField;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final ContentLoadingProgressBar emailProgressBar;

  @NonNull
  public final TextInputEditText emailPwdInputField;

  @NonNull
  public final TextInputLayout emailPwdInputLayout;

  @NonNull
  public final AppCompatTextView emailPwdTitleLabel;

  /**
   * Obtained by casting the root in bind, not by lookup, so it can never cause the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View emailSecondDivider;

  @NonNull
  public final Guideline emailStartGuideline;

  @NonNull
  public final View emailThirdDivider;

  @NonNull
  public final AppCompatTextView emailTipLabel;

  @NonNull
  public final AppCompatTextView emailTitleLabel;

  @NonNull
  public final TextInputEditText bindMobileCountryCodeInputField;

  @NonNull
  public final TextInputLayout mobileCountryCodeInputLayout;

  @NonNull
  public final AppCompatTextView mobileCountryCodeTitleLabel;

  @NonNull
  public final View mobileFirstDivider;

  /**
   * Same Group behaviour as bindEmailGroup; the two groups are separate, so changing one leaves the
   * other's views as they are.
   */
  @NonNull
  public final Group bindMobileGroup;

  @NonNull
  public final TextInputEditText bindMobileInputField;

  @NonNull
  public final TextInputLayout mobileInputLayout;

  @NonNull
  public final AppCompatTextView mobileTitleLabel;

  /**
   * Nested binding built by ToolbarBinding.bind from the view with id toolbar, giving typed access
   * to that view's own children.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Only assigns fields without checking; every null check happens in bind, which is the sole
   * caller. Several parameter names differ from their fields (emailCodeButton, emailConfirmButton,
   * emailGroup, mobileGroup, mobileInputField), so match them by position.
   */
  private BindAccountBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Barrier accountInfoBarrier, @NonNull final AppCompatTextView emailCodeButton,
      @NonNull final TextInputEditText emailCodeInputField,
      @NonNull final TextInputLayout emailCodeInputLayout,
      @NonNull final ContentLoadingProgressBar emailCodeProgressBar,
      @NonNull final AppCompatTextView emailCodeTitleLabel,
      @NonNull final MaterialButton emailConfirmButton, @NonNull final Guideline emailEndGuideline,
      @NonNull final View emailFirstDivider, @NonNull final Group emailGroup,
      @NonNull final TextInputEditText emailInputField,
      @NonNull final TextInputLayout emailInputLayout,
      @NonNull final ContentLoadingProgressBar emailProgressBar,
      @NonNull final TextInputEditText emailPwdInputField,
      @NonNull final TextInputLayout emailPwdInputLayout,
      @NonNull final AppCompatTextView emailPwdTitleLabel,
      @NonNull final ConstraintLayout rootLayout, @NonNull final View emailSecondDivider,
      @NonNull final Guideline emailStartGuideline, @NonNull final View emailThirdDivider,
      @NonNull final AppCompatTextView emailTipLabel,
      @NonNull final AppCompatTextView emailTitleLabel,
      @NonNull final TextInputEditText mobileCountryCodeInputField,
      @NonNull final TextInputLayout mobileCountryCodeInputLayout,
      @NonNull final AppCompatTextView mobileCountryCodeTitleLabel,
      @NonNull final View mobileFirstDivider, @NonNull final Group mobileGroup,
      @NonNull final TextInputEditText mobileInputField,
      @NonNull final TextInputLayout mobileInputLayout,
      @NonNull final AppCompatTextView mobileTitleLabel, @NonNull final ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.accountInfoBarrier = accountInfoBarrier;
    this.bindEmailCodeButton = emailCodeButton;
    this.emailCodeInputField = emailCodeInputField;
    this.emailCodeInputLayout = emailCodeInputLayout;
    this.emailCodeProgressBar = emailCodeProgressBar;
    this.emailCodeTitleLabel = emailCodeTitleLabel;
    this.bindEmailConfirmButton = emailConfirmButton;
    this.emailEndGuideline = emailEndGuideline;
    this.emailFirstDivider = emailFirstDivider;
    this.bindEmailGroup = emailGroup;
    this.emailInputField = emailInputField;
    this.emailInputLayout = emailInputLayout;
    this.emailProgressBar = emailProgressBar;
    this.emailPwdInputField = emailPwdInputField;
    this.emailPwdInputLayout = emailPwdInputLayout;
    this.emailPwdTitleLabel = emailPwdTitleLabel;
    this.rootLayout = rootLayout;
    this.emailSecondDivider = emailSecondDivider;
    this.emailStartGuideline = emailStartGuideline;
    this.emailThirdDivider = emailThirdDivider;
    this.emailTipLabel = emailTipLabel;
    this.emailTitleLabel = emailTitleLabel;
    this.bindMobileCountryCodeInputField = mobileCountryCodeInputField;
    this.mobileCountryCodeInputLayout = mobileCountryCodeInputLayout;
    this.mobileCountryCodeTitleLabel = mobileCountryCodeTitleLabel;
    this.mobileFirstDivider = mobileFirstDivider;
    this.bindMobileGroup = mobileGroup;
    this.bindMobileInputField = mobileInputField;
    this.mobileInputLayout = mobileInputLayout;
    this.mobileTitleLabel = mobileTitleLabel;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout because bind cast it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout and it or its descendants must hold each id
   * below. Returns a complete binding, or throws at the first id not found.
   */
  public static BindAccountBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the view that was null;
    // reaching the return skips the throw below.
    missingId: {
      id = R.id.bindAccountInfoBarrier;
      // findViewById casts its result to the variable's type, so a view with this id but another
      // class fails with ClassCastException here, not with the missing-view error.
      final Barrier accountInfoBarrier = rootView.findViewById(R.id.bindAccountInfoBarrier);
      if (accountInfoBarrier == null) {
        break missingId;
      }

      id = R.id.bindEmailCodeButton;
      final AppCompatTextView emailCodeButton = rootView.findViewById(R.id.bindEmailCodeButton);
      if (emailCodeButton == null) {
        break missingId;
      }

      id = R.id.bindEmailCodeInputField;
      final TextInputEditText emailCodeInputField = rootView.findViewById(R.id.bindEmailCodeInputField);
      if (emailCodeInputField == null) {
        break missingId;
      }

      id = R.id.bindEmailCodeInputLayout;
      final TextInputLayout emailCodeInputLayout = rootView.findViewById(R.id.bindEmailCodeInputLayout);
      if (emailCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.bindEmailCodeProgressBar;
      final ContentLoadingProgressBar emailCodeProgressBar = rootView.findViewById(R.id.bindEmailCodeProgressBar);
      if (emailCodeProgressBar == null) {
        break missingId;
      }

      id = R.id.bindEmailCodeTitleLabel;
      final AppCompatTextView emailCodeTitleLabel = rootView.findViewById(R.id.bindEmailCodeTitleLabel);
      if (emailCodeTitleLabel == null) {
        break missingId;
      }

      id = R.id.bindEmailConfirmButton;
      final MaterialButton emailConfirmButton = rootView.findViewById(R.id.bindEmailConfirmButton);
      if (emailConfirmButton == null) {
        break missingId;
      }

      id = R.id.bindEmailEndGuideline;
      final Guideline emailEndGuideline = rootView.findViewById(R.id.bindEmailEndGuideline);
      if (emailEndGuideline == null) {
        break missingId;
      }

      id = R.id.bindEmailFirstDivider;
      final View emailFirstDivider = rootView.findViewById(R.id.bindEmailFirstDivider);
      if (emailFirstDivider == null) {
        break missingId;
      }

      id = R.id.bindEmailGroup;
      final Group emailGroup = rootView.findViewById(R.id.bindEmailGroup);
      if (emailGroup == null) {
        break missingId;
      }

      id = R.id.bindEmailInputField;
      final TextInputEditText emailInputField = rootView.findViewById(R.id.bindEmailInputField);
      if (emailInputField == null) {
        break missingId;
      }

      id = R.id.bindEmailInputLayout;
      final TextInputLayout emailInputLayout = rootView.findViewById(R.id.bindEmailInputLayout);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.bindEmailProgressBar;
      final ContentLoadingProgressBar emailProgressBar = rootView.findViewById(R.id.bindEmailProgressBar);
      if (emailProgressBar == null) {
        break missingId;
      }

      id = R.id.bindEmailPwdInputField;
      final TextInputEditText emailPwdInputField = rootView.findViewById(R.id.bindEmailPwdInputField);
      if (emailPwdInputField == null) {
        break missingId;
      }

      id = R.id.bindEmailPwdInputLayout;
      final TextInputLayout emailPwdInputLayout = rootView.findViewById(R.id.bindEmailPwdInputLayout);
      if (emailPwdInputLayout == null) {
        break missingId;
      }

      id = R.id.bindEmailPwdTitleLabel;
      final AppCompatTextView emailPwdTitleLabel = rootView.findViewById(R.id.bindEmailPwdTitleLabel);
      if (emailPwdTitleLabel == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout this cast throws ClassCastException, but only after
      // the sixteen lookups above have all succeeded.
      final ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.bindEmailSecondDivider;
      final View emailSecondDivider = rootView.findViewById(R.id.bindEmailSecondDivider);
      if (emailSecondDivider == null) {
        break missingId;
      }

      id = R.id.bindEmailStartGuideline;
      final Guideline emailStartGuideline = rootView.findViewById(R.id.bindEmailStartGuideline);
      if (emailStartGuideline == null) {
        break missingId;
      }

      id = R.id.bindEmailThirdDivider;
      final View emailThirdDivider = rootView.findViewById(R.id.bindEmailThirdDivider);
      if (emailThirdDivider == null) {
        break missingId;
      }

      id = R.id.bindEmailTipLabel;
      final AppCompatTextView emailTipLabel = rootView.findViewById(R.id.bindEmailTipLabel);
      if (emailTipLabel == null) {
        break missingId;
      }

      id = R.id.bindEmailTitleLabel;
      final AppCompatTextView emailTitleLabel = rootView.findViewById(R.id.bindEmailTitleLabel);
      if (emailTitleLabel == null) {
        break missingId;
      }

      id = R.id.bindMobileCountryCodeInputField;
      final TextInputEditText mobileCountryCodeInputField = rootView.findViewById(R.id.bindMobileCountryCodeInputField);
      if (mobileCountryCodeInputField == null) {
        break missingId;
      }

      id = R.id.bindMobileCountryCodeInputLayout;
      final TextInputLayout mobileCountryCodeInputLayout = rootView.findViewById(R.id.bindMobileCountryCodeInputLayout);
      if (mobileCountryCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.bindMobileCountryCodeTitleLabel;
      final AppCompatTextView mobileCountryCodeTitleLabel = rootView.findViewById(R.id.bindMobileCountryCodeTitleLabel);
      if (mobileCountryCodeTitleLabel == null) {
        break missingId;
      }

      id = R.id.bindMobileFirstDivider;
      final View mobileFirstDivider = rootView.findViewById(R.id.bindMobileFirstDivider);
      if (mobileFirstDivider == null) {
        break missingId;
      }

      id = R.id.bindMobileGroup;
      final Group mobileGroup = rootView.findViewById(R.id.bindMobileGroup);
      if (mobileGroup == null) {
        break missingId;
      }

      id = R.id.bindMobileInputField;
      final TextInputEditText mobileInputField = rootView.findViewById(R.id.bindMobileInputField);
      if (mobileInputField == null) {
        break missingId;
      }

      id = R.id.bindMobileInputLayout;
      final TextInputLayout mobileInputLayout = rootView.findViewById(R.id.bindMobileInputLayout);
      if (mobileInputLayout == null) {
        break missingId;
      }

      id = R.id.bindMobileTitleLabel;
      final AppCompatTextView mobileTitleLabel = rootView.findViewById(R.id.bindMobileTitleLabel);
      if (mobileTitleLabel == null) {
        break missingId;
      }

      // Looked up as a plain View because only ToolbarBinding needs its concrete type.
      id = R.id.toolbar;
      final View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // Runs ToolbarBinding's own lookups on the toolbar's subtree; anything it throws is not
      // caught here and does not get this method's message.
      final ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Arguments are positional, and five share the TextInputEditText type and four the
      // TextInputLayout type, so swapping two of them still compiles but binds the wrong views.
      return new BindAccountBinding((ConstraintLayout) rootView, accountInfoBarrier, emailCodeButton,
          emailCodeInputField, emailCodeInputLayout, emailCodeProgressBar, emailCodeTitleLabel,
          emailConfirmButton, emailEndGuideline, emailFirstDivider, emailGroup, emailInputField,
          emailInputLayout, emailProgressBar, emailPwdInputField, emailPwdInputLayout,
          emailPwdTitleLabel, rootLayout, emailSecondDivider, emailStartGuideline, emailThirdDivider,
          emailTipLabel, emailTitleLabel, mobileCountryCodeInputField, mobileCountryCodeInputLayout,
          mobileCountryCodeTitleLabel, mobileFirstDivider, mobileGroup, mobileInputField,
          mobileInputLayout, mobileTitleLabel, binding_toolbar);
    }
    // Reached only by a break. getResourceName turns the numeric id into a readable name; if
    // bindEmailCodeButton were absent, the first two checks run, id holds that id, and the name
    // has the form package:id/bindEmailCodeButton.
    final String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
