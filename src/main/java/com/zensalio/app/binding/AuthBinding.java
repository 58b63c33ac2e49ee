/*
 * Binds the authentication screen's views: email, password and code text fields with their input
 * layouts, a MobileInputLayout, a confirm button, and forget, login and signup labels. It also
 * binds a tab layout, a fetch-code label with its own progress bar, a main progress bar, the Group
 * authCodeGroup, two guidelines and a nested toolbar. bind runs nineteen lookups under the root in
 * a fixed order and stops at the first absent view. containerLayout needs no lookup because it is
 * the root itself, and only a fully bound instance is ever returned.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zensalio.app.R;
import com.zensalio.app.auth.ui.MobileInputLayout;

public final class AuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references. The
   * referenced views are not chosen in this class.
   */
  @NonNull
  public final Group authCodeGroup;

  @NonNull
  public final TextInputEditText authCodeInputField;

  @NonNull
  public final TextInputLayout authCodeInputLayout;

  @NonNull
  public final MaterialButton authConfirmButton;

  @NonNull
  public final TextInputEditText authEmailInputField;

  @NonNull
  public final TextInputLayout authEmailInputLayout;

  @NonNull
  public final Guideline authEndGuideline;

  /**
   * MobileInputLayout is the app's own view type from the auth.ui package. findViewById returns it
   * cast to that type, so a view with this id but another class throws ClassCastException during
   * bind.
   */
  @NonNull
  public final MobileInputLayout authMobileInputLayout;

  @NonNull
  public final TextInputEditText authPasswordInputField;

  @NonNull
  public final TextInputLayout authPasswordInputLayout;

  @NonNull
  public final ContentLoadingProgressBar authProgressBar;

  @NonNull
  public final Guideline authStartGuideline;

  @NonNull
  public final AppCompatTextView forgetView;

  @NonNull
  public final AppCompatTextView loginView;

  @NonNull
  public final AppCompatTextView signupView;

  @NonNull
  public final TabLayout authTypeLayout;

  /**
   * Typed as AppCompatTextView, not a button class, so the view with id fetchCodeButton must be
   * that type or a subclass of it.
   */
  @NonNull
  public final AppCompatTextView fetchCodeButton;

  @NonNull
  public final ContentLoadingProgressBar fetchCodeProgressBar;

  /**
   * Same object as getRoot(), exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  /**
   * Private, and only bind reaches it after each of its nineteen null checks has passed, so every
   * field here is non-null.
   */
  private AuthBinding(@NonNull ConstraintLayout rootView, @NonNull Group authCodeGroup,
      @NonNull TextInputEditText authCodeInputField, @NonNull TextInputLayout authCodeInputLayout,
      @NonNull MaterialButton authConfirmButton, @NonNull TextInputEditText authEmailInputField,
      @NonNull TextInputLayout authEmailInputLayout, @NonNull Guideline authEndGuideline,
      @NonNull MobileInputLayout authMobileInputLayout,
      @NonNull TextInputEditText authPasswordInputField,
      @NonNull TextInputLayout authPasswordInputLayout,
      @NonNull ContentLoadingProgressBar authProgressBar, @NonNull Guideline authStartGuideline,
      @NonNull AppCompatTextView forgetView, @NonNull AppCompatTextView loginView,
      @NonNull AppCompatTextView signupView, @NonNull TabLayout authTypeLayout,
      @NonNull AppCompatTextView fetchCodeButton,
      @NonNull ContentLoadingProgressBar fetchCodeProgressBar,
      @NonNull ConstraintLayout containerLayout, @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.authCodeGroup = authCodeGroup;
    this.authCodeInputField = authCodeInputField;
    this.authCodeInputLayout = authCodeInputLayout;
    this.authConfirmButton = authConfirmButton;
    this.authEmailInputField = authEmailInputField;
    this.authEmailInputLayout = authEmailInputLayout;
    this.authEndGuideline = authEndGuideline;
    this.authMobileInputLayout = authMobileInputLayout;
    this.authPasswordInputField = authPasswordInputField;
    this.authPasswordInputLayout = authPasswordInputLayout;
    this.authProgressBar = authProgressBar;
    this.authStartGuideline = authStartGuideline;
    this.forgetView = forgetView;
    this.loginView = loginView;
    this.signupView = signupView;
    this.authTypeLayout = authTypeLayout;
    this.fetchCodeButton = fetchCodeButton;
    this.fetchCodeProgressBar = fetchCodeProgressBar;
    this.containerLayout = containerLayout;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups follow field order, so when several views are absent, the first absent id in this
      // sequence is the one reported.
      id = R.id.authCodeGroup;
      Group authCodeGroup = rootView.findViewById(id);
      if (authCodeGroup == null) {
        break missingId;
      }

      id = R.id.authCodeInputField;
      TextInputEditText authCodeInputField = rootView.findViewById(id);
      if (authCodeInputField == null) {
        break missingId;
      }

      // Each text field and its TextInputLayout are searched independently from the root, so the
      // field needs its own id even if it sits inside the layout.
      id = R.id.authCodeInputLayout;
      TextInputLayout authCodeInputLayout = rootView.findViewById(id);
      if (authCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.authConfirmButton;
      MaterialButton authConfirmButton = rootView.findViewById(id);
      if (authConfirmButton == null) {
        break missingId;
      }

      id = R.id.authEmailInputField;
      TextInputEditText authEmailInputField = rootView.findViewById(id);
      if (authEmailInputField == null) {
        break missingId;
      }

      id = R.id.authEmailInputLayout;
      TextInputLayout authEmailInputLayout = rootView.findViewById(id);
      if (authEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.authEndGuideline;
      Guideline authEndGuideline = rootView.findViewById(id);
      if (authEndGuideline == null) {
        break missingId;
      }

      id = R.id.authMobileInputLayout;
      MobileInputLayout authMobileInputLayout = rootView.findViewById(id);
      if (authMobileInputLayout == null) {
        break missingId;
      }

      id = R.id.authPasswordInputField;
      TextInputEditText authPasswordInputField = rootView.findViewById(id);
      if (authPasswordInputField == null) {
        break missingId;
      }

      id = R.id.authPasswordInputLayout;
      TextInputLayout authPasswordInputLayout = rootView.findViewById(id);
      if (authPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.authProgressBar;
      ContentLoadingProgressBar authProgressBar = rootView.findViewById(id);
      if (authProgressBar == null) {
        break missingId;
      }

      id = R.id.authStartGuideline;
      Guideline authStartGuideline = rootView.findViewById(id);
      if (authStartGuideline == null) {
        break missingId;
      }

      // The three switch labels come from ids with an authSwitch prefix (authSwitchForgetView,
      // authSwitchLoginView, authSwitchSignupView) that the field names drop, so renaming a field
      // never changes the id searched.
      id = R.id.authSwitchForgetView;
      AppCompatTextView forgetView = rootView.findViewById(id);
      if (forgetView == null) {
        break missingId;
      }

      id = R.id.authSwitchLoginView;
      AppCompatTextView loginView = rootView.findViewById(id);
      if (loginView == null) {
        break missingId;
      }

      id = R.id.authSwitchSignupView;
      AppCompatTextView signupView = rootView.findViewById(id);
      if (signupView == null) {
        break missingId;
      }

      id = R.id.authTypeLayout;
      TabLayout authTypeLayout = rootView.findViewById(id);
      if (authTypeLayout == null) {
        break missingId;
      }

      id = R.id.fetchCodeButton;
      AppCompatTextView fetchCodeButton = rootView.findViewById(id);
      if (fetchCodeButton == null) {
        break missingId;
      }

      id = R.id.fetchCodeProgressBar;
      ContentLoadingProgressBar fetchCodeProgressBar = rootView.findViewById(id);
      if (fetchCodeProgressBar == null) {
        break missingId;
      }

      // The root cast sits between the fetch-code progress bar and toolbar lookups. A
      // non-ConstraintLayout root throws ClassCastException here, and a missing toolbar is then
      // never reported.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and passed to ToolbarBinding.bind. That result, not
      // the raw toolbar view, is what the binding keeps.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new AuthBinding((ConstraintLayout) rootView, authCodeGroup, authCodeInputField,
          authCodeInputLayout, authConfirmButton, authEmailInputField, authEmailInputLayout,
          authEndGuideline, authMobileInputLayout, authPasswordInputField, authPasswordInputLayout,
          authProgressBar, authStartGuideline, forgetView, loginView, signupView, authTypeLayout,
          fetchCodeButton, fetchCodeProgressBar, containerLayout, toolbarBinding);
    }
    // Reached only through a break, with id still set to the failing lookup. For example, if
    // authPasswordInputField is missing, the eight lookups before it succeed, id holds
    // R.id.authPasswordInputField, and the message ends with that resource's package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
