/*
 * Holds typed references to a form with two labelled text inputs in input layouts, a plain edit
 * text with its label, a confirm button and a nested toolbar binding. The static bind method finds
 * each view under the root in field order, builds the toolbar's own binding from the view with id
 * toolbar, and passes everything to the private constructor. A missing view stops the lookups and
 * raises a NullPointerException naming it, so callers never receive a partial binding.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zensalio.app.R;

public final class DashboardEnvironmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText dashboardIpInputField;

  @NonNull
  public final TextInputLayout dashboardIpInputLayout;

  @NonNull
  public final TextInputEditText dashboardPortInputField;

  @NonNull
  public final TextInputLayout dashboardPortInputLayout;

  /**
   * An AppCompatEditText not wrapped by a TextInputLayout, unlike the two inputs above, so any
   * error or hint display for it cannot go through a layout field here.
   */
  @NonNull
  public final AppCompatEditText environmentEditText;

  @NonNull
  public final AppCompatTextView environmentLabel;

  @NonNull
  public final MaterialButton escapeConfirmButton;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Assigns arguments to fields without checks; bind is the only caller and has already verified
   * each one.
   */
  private DashboardEnvironmentBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextInputEditText dashboardIpInputField,
      @NonNull final TextInputLayout dashboardIpInputLayout,
      @NonNull final TextInputEditText dashboardPortInputField,
      @NonNull final TextInputLayout dashboardPortInputLayout,
      @NonNull final AppCompatEditText environmentEditText,
      @NonNull final AppCompatTextView environmentLabel,
      @NonNull final MaterialButton escapeConfirmButton, @NonNull final ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.dashboardIpInputField = dashboardIpInputField;
    this.dashboardIpInputLayout = dashboardIpInputLayout;
    this.dashboardPortInputField = dashboardPortInputField;
    this.dashboardPortInputLayout = dashboardPortInputLayout;
    this.environmentEditText = environmentEditText;
    this.environmentLabel = environmentLabel;
    this.escapeConfirmButton = escapeConfirmButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout whose subtree holds each id below; the cast
   * at the return throws ClassCastException otherwise.
   */
  public static DashboardEnvironmentBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.dashboardIpInputField;
      final TextInputEditText dashboardIpInputField = rootView.findViewById(R.id.dashboardIpInputField);
      if (dashboardIpInputField == null) {
        break missingId;
      }

      id = R.id.dashboardIpInputLayout;
      final TextInputLayout dashboardIpInputLayout = rootView.findViewById(R.id.dashboardIpInputLayout);
      if (dashboardIpInputLayout == null) {
        break missingId;
      }

      id = R.id.dashboardPortInputField;
      final TextInputEditText dashboardPortInputField = rootView.findViewById(R.id.dashboardPortInputField);
      if (dashboardPortInputField == null) {
        break missingId;
      }

      id = R.id.dashboardPortInputLayout;
      final TextInputLayout dashboardPortInputLayout = rootView.findViewById(R.id.dashboardPortInputLayout);
      if (dashboardPortInputLayout == null) {
        break missingId;
      }

      id = R.id.environmentEditText;
      final AppCompatEditText environmentEditText = rootView.findViewById(R.id.environmentEditText);
      if (environmentEditText == null) {
        break missingId;
      }

      id = R.id.environmentLabel;
      final AppCompatTextView environmentLabel = rootView.findViewById(R.id.environmentLabel);
      if (environmentLabel == null) {
        break missingId;
      }

      id = R.id.escapeConfirmButton;
      final MaterialButton escapeConfirmButton = rootView.findViewById(R.id.escapeConfirmButton);
      if (escapeConfirmButton == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and checked like the others before ToolbarBinding
      // takes over.
      id = R.id.toolbar;
      final View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind performs its own lookups; anything it throws propagates unchanged.
      final ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Argument order must match the constructor; the two TextInputEditText and two
      // TextInputLayout arguments share types, so a swap would compile and bind the wrong view.
      return new DashboardEnvironmentBinding((ConstraintLayout) rootView, dashboardIpInputField,
          dashboardIpInputLayout, dashboardPortInputField, dashboardPortInputLayout,
          environmentEditText, environmentLabel, escapeConfirmButton, binding_toolbar);
    }
    // Reached only by a break; if dashboardPortInputField were absent, id holds its id and the
    // message ends with a name of the form package:id/dashboardPortInputField.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
