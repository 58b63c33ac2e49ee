/*
 * Binds the settings screen: an IPv6 description label and switch, start and end guidelines, and a
 * nested toolbar under a ConstraintLayout root. bind checks the five lookups in a fixed order. It
 * either returns a fully populated binding or throws a NullPointerException carrying the resource
 * name of the first absent view.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zensalio.app.R;

public final class AppSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names drop the prefix of their ids: ipv6Description maps to appSettingIPv6Description
   * and ipv6Switch to appSettingIPv6Switch, while the guideline ids start with appSettings.
   */
  @NonNull
  public final AppCompatTextView ipv6Description;

  @NonNull
  public final SwitchMaterial ipv6Switch;

  @NonNull
  public final Guideline settingsEndGuideline;

  @NonNull
  public final Guideline settingsStartGuideline;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  private AppSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ipv6Description, @NonNull SwitchMaterial ipv6Switch,
      @NonNull Guideline settingsEndGuideline, @NonNull Guideline settingsStartGuideline,
      @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.ipv6Description = ipv6Description;
    this.ipv6Switch = ipv6Switch;
    this.settingsEndGuideline = settingsEndGuideline;
    this.settingsStartGuideline = settingsStartGuideline;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.appSettingIPv6Description;
      AppCompatTextView ipv6Description = rootView.findViewById(id);
      if (ipv6Description == null) {
        break missingId;
      }

      id = R.id.appSettingIPv6Switch;
      SwitchMaterial ipv6Switch = rootView.findViewById(id);
      if (ipv6Switch == null) {
        break missingId;
      }

      id = R.id.appSettingsEndGuideline;
      Guideline settingsEndGuideline = rootView.findViewById(id);
      if (settingsEndGuideline == null) {
        break missingId;
      }

      // The start guideline is searched after the end guideline, so if both are missing only
      // appSettingsEndGuideline appears in the error.
      id = R.id.appSettingsStartGuideline;
      Guideline settingsStartGuideline = rootView.findViewById(id);
      if (settingsStartGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // The cast to ConstraintLayout happens only after all lookups pass, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new AppSettingsBinding((ConstraintLayout) rootView, ipv6Description, ipv6Switch,
          settingsEndGuideline, settingsStartGuideline, toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
