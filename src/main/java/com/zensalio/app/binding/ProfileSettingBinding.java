/*
 * Binds a settings screen under a ConstraintLayout root: a logout button, title and value labels,
 * dividers, guidelines and a toolbar view that gets its own binding. bind looks up all eighteen
 * IDs in alphabetical order and stops at the first missing one with a NullPointerException naming
 * it. The toolbar binding is built last, after every lookup has passed. Most field names are their
 * IDs with the profileSetting prefix dropped.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class ProfileSettingBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Holds the view found by ID profileLogoutButton.
   */
  @NonNull public final MaterialButton logoutButton;

  @NonNull public final AppCompatTextView settingDeviceLabel;

  @NonNull public final AppCompatTextView settingDeviceTitleLabel;

  @NonNull public final AppCompatTextView settingEmailLabel;

  @NonNull public final AppCompatTextView settingEmailTitleLabel;

  /**
   * Guidelines draw nothing and only position other views, yet they are required here like every
   * other field.
   */
  @NonNull public final Guideline endGuideline;

  @NonNull public final AppCompatTextView settingExpiredLabel;

  @NonNull public final AppCompatTextView settingExpiredTitleLabel;

  /**
   * Dividers are typed as plain View, so any view class carrying these IDs passes the lookup; this
   * class binds five of them: first, second, third, forth and seventh.
   */
  @NonNull public final View firstDivider;

  @NonNull public final View forthDivider;

  @NonNull public final AppCompatTextView mobileLabel;

  @NonNull public final AppCompatTextView mobileTitleLabel;

  /**
   * Unlike its neighbours, this field keeps the full ID name, while the constructor parameter is
   * resetPwdLabel.
   */
  @NonNull public final AppCompatTextView profileSettingResetPwdLabel;

  @NonNull public final View secondDivider;

  @NonNull public final View seventhDivider;

  @NonNull public final Guideline startGuideline;

  @NonNull public final View thirdDivider;

  /**
   * Holds a ToolbarBinding built from the view with ID toolbar, not the toolbar view itself.
   */
  @NonNull public final ToolbarBinding toolbar;

  /**
   * Arguments are matched to fields by position, and many share the AppCompatTextView or View
   * type. A reordered call would still compile but would store views under the wrong fields.
   */
  private ProfileSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton logoutButton, @NonNull AppCompatTextView settingDeviceLabel,
      @NonNull AppCompatTextView settingDeviceTitleLabel,
      @NonNull AppCompatTextView settingEmailLabel,
      @NonNull AppCompatTextView settingEmailTitleLabel, @NonNull Guideline endGuideline,
      @NonNull AppCompatTextView settingExpiredLabel,
      @NonNull AppCompatTextView settingExpiredTitleLabel, @NonNull View firstDivider,
      @NonNull View forthDivider, @NonNull AppCompatTextView mobileLabel,
      @NonNull AppCompatTextView mobileTitleLabel, @NonNull AppCompatTextView resetPwdLabel,
      @NonNull View secondDivider, @NonNull View seventhDivider, @NonNull Guideline startGuideline,
      @NonNull View thirdDivider, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.logoutButton = logoutButton;
    this.settingDeviceLabel = settingDeviceLabel;
    this.settingDeviceTitleLabel = settingDeviceTitleLabel;
    this.settingEmailLabel = settingEmailLabel;
    this.settingEmailTitleLabel = settingEmailTitleLabel;
    this.endGuideline = endGuideline;
    this.settingExpiredLabel = settingExpiredLabel;
    this.settingExpiredTitleLabel = settingExpiredTitleLabel;
    this.firstDivider = firstDivider;
    this.forthDivider = forthDivider;
    this.mobileLabel = mobileLabel;
    this.mobileTitleLabel = mobileTitleLabel;
    this.profileSettingResetPwdLabel = resetPwdLabel;
    this.secondDivider = secondDivider;
    this.seventhDivider = seventhDivider;
    this.startGuideline = startGuideline;
    this.thirdDivider = thirdDivider;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSettingBinding bind(@NonNull View rootView) {
    int id;
    // Worked example: if profileSettingEmailLabel is missing, logoutButton and both device labels
    // are found and id becomes R.id.profileSettingEmailLabel. The break then skips the remaining
    // fourteen lookups and the toolbar bind.
    missingId: {
      MaterialButton logoutButton = rootView.findViewById(R.id.profileLogoutButton);
      if (logoutButton == null) {
        id = R.id.profileLogoutButton;
        break missingId;
      }
      AppCompatTextView settingDeviceLabel = rootView.findViewById(R.id.profileSettingDeviceLabel);
      if (settingDeviceLabel == null) {
        id = R.id.profileSettingDeviceLabel;
        break missingId;
      }
      AppCompatTextView settingDeviceTitleLabel = rootView.findViewById(R.id.profileSettingDeviceTitleLabel);
      if (settingDeviceTitleLabel == null) {
        id = R.id.profileSettingDeviceTitleLabel;
        break missingId;
      }
      AppCompatTextView settingEmailLabel = rootView.findViewById(R.id.profileSettingEmailLabel);
      if (settingEmailLabel == null) {
        id = R.id.profileSettingEmailLabel;
        break missingId;
      }
      AppCompatTextView settingEmailTitleLabel = rootView.findViewById(R.id.profileSettingEmailTitleLabel);
      if (settingEmailTitleLabel == null) {
        id = R.id.profileSettingEmailTitleLabel;
        break missingId;
      }
      Guideline endGuideline = rootView.findViewById(R.id.profileSettingEndGuideline);
      if (endGuideline == null) {
        id = R.id.profileSettingEndGuideline;
        break missingId;
      }
      AppCompatTextView settingExpiredLabel = rootView.findViewById(R.id.profileSettingExpiredLabel);
      if (settingExpiredLabel == null) {
        id = R.id.profileSettingExpiredLabel;
        break missingId;
      }
      AppCompatTextView settingExpiredTitleLabel = rootView.findViewById(R.id.profileSettingExpiredTitleLabel);
      if (settingExpiredTitleLabel == null) {
        id = R.id.profileSettingExpiredTitleLabel;
        break missingId;
      }
      View firstDivider = rootView.findViewById(R.id.profileSettingFirstDivider);
      if (firstDivider == null) {
        id = R.id.profileSettingFirstDivider;
        break missingId;
      }
      View forthDivider = rootView.findViewById(R.id.profileSettingForthDivider);
      if (forthDivider == null) {
        id = R.id.profileSettingForthDivider;
        break missingId;
      }
      AppCompatTextView mobileLabel = rootView.findViewById(R.id.profileSettingMobileLabel);
      if (mobileLabel == null) {
        id = R.id.profileSettingMobileLabel;
        break missingId;
      }
      AppCompatTextView mobileTitleLabel = rootView.findViewById(R.id.profileSettingMobileTitleLabel);
      if (mobileTitleLabel == null) {
        id = R.id.profileSettingMobileTitleLabel;
        break missingId;
      }
      AppCompatTextView resetPwdLabel = rootView.findViewById(R.id.profileSettingResetPwdLabel);
      if (resetPwdLabel == null) {
        id = R.id.profileSettingResetPwdLabel;
        break missingId;
      }
      View secondDivider = rootView.findViewById(R.id.profileSettingSecondDivider);
      if (secondDivider == null) {
        id = R.id.profileSettingSecondDivider;
        break missingId;
      }
      View seventhDivider = rootView.findViewById(R.id.profileSettingSeventhDivider);
      if (seventhDivider == null) {
        id = R.id.profileSettingSeventhDivider;
        break missingId;
      }
      Guideline startGuideline = rootView.findViewById(R.id.profileSettingStartGuideline);
      if (startGuideline == null) {
        id = R.id.profileSettingStartGuideline;
        break missingId;
      }
      View thirdDivider = rootView.findViewById(R.id.profileSettingThirdDivider);
      if (thirdDivider == null) {
        id = R.id.profileSettingThirdDivider;
        break missingId;
      }
      // The toolbar ID lacks the profileSetting prefix used by the other IDs here. Its view is
      // null-checked like the others, so a missing toolbar is reported by this method before any
      // nested bind runs.
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // The nested bind runs only after all eighteen lookups succeed, so outer failures are
      // reported ahead of anything inside the toolbar. Whatever ToolbarBinding.bind throws
      // propagates out of this method unchanged, since nothing here catches it.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);
      // The root cast to ConstraintLayout happens last, so a wrong root type is only detected
      // after every view has been found.
      return new ProfileSettingBinding((ConstraintLayout) rootView, logoutButton, settingDeviceLabel,
          settingDeviceTitleLabel, settingEmailLabel, settingEmailTitleLabel, endGuideline,
          settingExpiredLabel, settingExpiredTitleLabel, firstDivider, forthDivider, mobileLabel,
          mobileTitleLabel, resetPwdLabel, secondDivider, seventhDivider, startGuideline,
          thirdDivider, toolbarBinding);
    }
    // Built only on a failure path, this message names the first ID whose lookup returned null,
    // not every missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
