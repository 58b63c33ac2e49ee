/*
 * Holds typed references for the password reset screen: old and new password fields with their
 * layouts and title labels, a Group over old-password views, two guidelines, two dividers, a
 * confirm button, a progress bar and the toolbar. bind resolves fourteen children in a fixed order
 * and wraps the toolbar in its own ToolbarBinding. It returns the holder only when every lookup
 * succeeds. The root itself is exposed twice, as rootView through getRoot and as rootLayout.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zensalio.app.R;

public final class ResetPasswordBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextInputEditText newPwdInputField;

  public final TextInputLayout newPwdInputLayout;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to every view it references;
   * which views it covers is not set in this class.
   */
  public final Group oldPwdGroup;

  public final TextInputEditText oldPwdInputField;

  public final TextInputLayout oldPwdInputLayout;

  public final MaterialButton resetPwdConfirmButton;

  /**
   * Guidelines are invisible layout anchors, yet they are bound like any other child, and a
   * missing one fails bind the same way.
   */
  public final Guideline resetPwdEndGuideline;

  public final View resetPwdFirstDivider;

  public final AppCompatTextView resetPwdNewTitleLabel;

  public final AppCompatTextView resetPwdOldTitleLabel;

  public final ContentLoadingProgressBar resetPwdProgressBar;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  public final ConstraintLayout rootLayout;

  public final View resetPwdSecondDivider;

  public final Guideline resetPwdStartGuideline;

  /**
   * Wraps the child with ID toolbar; ToolbarBinding.bind casts that child to Toolbar.
   */
  public final ToolbarBinding toolbarBinding;

  private ResetPasswordBinding(ConstraintLayout rootView,
      TextInputEditText newPwdInputField, TextInputLayout newPwdInputLayout,
      Group oldPwdGroup, TextInputEditText oldPwdInputField,
      TextInputLayout oldPwdInputLayout, MaterialButton resetPwdConfirmButton,
      Guideline resetPwdEndGuideline, View resetPwdFirstDivider,
      AppCompatTextView resetPwdNewTitleLabel,
      AppCompatTextView resetPwdOldTitleLabel,
      ContentLoadingProgressBar resetPwdProgressBar, ConstraintLayout rootLayout,
      View resetPwdSecondDivider, Guideline resetPwdStartGuideline,
      ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.newPwdInputField = newPwdInputField;
    this.newPwdInputLayout = newPwdInputLayout;
    this.oldPwdGroup = oldPwdGroup;
    this.oldPwdInputField = oldPwdInputField;
    this.oldPwdInputLayout = oldPwdInputLayout;
    this.resetPwdConfirmButton = resetPwdConfirmButton;
    this.resetPwdEndGuideline = resetPwdEndGuideline;
    this.resetPwdFirstDivider = resetPwdFirstDivider;
    this.resetPwdNewTitleLabel = resetPwdNewTitleLabel;
    this.resetPwdOldTitleLabel = resetPwdOldTitleLabel;
    this.resetPwdProgressBar = resetPwdProgressBar;
    this.rootLayout = rootLayout;
    this.resetPwdSecondDivider = resetPwdSecondDivider;
    this.resetPwdStartGuideline = resetPwdStartGuideline;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups use findViewById on the root, which searches its whole subtree, so a matching ID
   * nested at any depth satisfies each check.
   */
  public static ResetPasswordBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    missingId: {
      id = R.id.newPwdInputField;
      TextInputEditText newPwdInputField = rootView.findViewById(id);
      if (newPwdInputField == null) {
        break missingId;
      }

      id = R.id.newPwdInputLayout;
      TextInputLayout newPwdInputLayout = rootView.findViewById(id);
      if (newPwdInputLayout == null) {
        break missingId;
      }

      id = R.id.oldPwdGroup;
      Group oldPwdGroup = rootView.findViewById(id);
      if (oldPwdGroup == null) {
        break missingId;
      }

      id = R.id.oldPwdInputField;
      TextInputEditText oldPwdInputField = rootView.findViewById(id);
      if (oldPwdInputField == null) {
        break missingId;
      }

      id = R.id.oldPwdInputLayout;
      TextInputLayout oldPwdInputLayout = rootView.findViewById(id);
      if (oldPwdInputLayout == null) {
        break missingId;
      }

      id = R.id.resetPwdConfirmButton;
      MaterialButton resetPwdConfirmButton = rootView.findViewById(id);
      if (resetPwdConfirmButton == null) {
        break missingId;
      }

      id = R.id.resetPwdEndGuideline;
      Guideline resetPwdEndGuideline = rootView.findViewById(id);
      if (resetPwdEndGuideline == null) {
        break missingId;
      }

      id = R.id.resetPwdFirstDivider;
      View resetPwdFirstDivider = rootView.findViewById(id);
      if (resetPwdFirstDivider == null) {
        break missingId;
      }

      id = R.id.resetPwdNewTitleLabel;
      AppCompatTextView resetPwdNewTitleLabel = rootView.findViewById(id);
      if (resetPwdNewTitleLabel == null) {
        break missingId;
      }

      id = R.id.resetPwdOldTitleLabel;
      AppCompatTextView resetPwdOldTitleLabel = rootView.findViewById(id);
      if (resetPwdOldTitleLabel == null) {
        break missingId;
      }

      id = R.id.resetPwdProgressBar;
      ContentLoadingProgressBar resetPwdProgressBar = rootView.findViewById(id);
      if (resetPwdProgressBar == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first eleven children are found; if any of those is
      // missing, the missing-ID exception comes first.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.resetPwdSecondDivider;
      View resetPwdSecondDivider = rootView.findViewById(id);
      if (resetPwdSecondDivider == null) {
        break missingId;
      }

      id = R.id.resetPwdStartGuideline;
      Guideline resetPwdStartGuideline = rootView.findViewById(id);
      if (resetPwdStartGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only after the toolbar view is known to be non-null, so ToolbarBinding.bind's own
      // null check cannot fire here; a toolbar child that is not a Toolbar throws
      // ClassCastException.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new ResetPasswordBinding((ConstraintLayout) rootView, newPwdInputField,
          newPwdInputLayout, oldPwdGroup, oldPwdInputField, oldPwdInputLayout,
          resetPwdConfirmButton, resetPwdEndGuideline, resetPwdFirstDivider, resetPwdNewTitleLabel,
          resetPwdOldTitleLabel, resetPwdProgressBar, rootLayout, resetPwdSecondDivider,
          resetPwdStartGuideline, toolbarBinding);
    }
    // Example: with the first ten views present but resetPwdProgressBar absent, id is
    // R.id.resetPwdProgressBar and the exception names it, while the last three lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
