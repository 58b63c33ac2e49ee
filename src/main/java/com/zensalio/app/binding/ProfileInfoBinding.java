/*
 * Binds the content area of a profile screen under a ConstraintLayout root: text views, icons,
 * dividers, guidelines and two nested layouts. bind resolves twenty-one views by ID in
 * alphabetical order of their IDs and passes them positionally to the private constructor. The
 * constructor stores them under field names that often differ from both the parameter and the ID.
 * A missing view stops binding with a NullPointerException naming its ID. ProfileBinding calls
 * bind on its content view, so these failures surface through that call.
 */
package com.zensalio.app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;

public final class ProfileInfoBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Holds the view found by ID profileAboutLabel.
   */
  @NonNull public final AppCompatTextView aboutButton;

  @NonNull public final AppCompatTextView appSettingsButton;

  /**
   * Holds the view found by ID profileBannerBadge.
   */
  @NonNull public final AppCompatImageView vipIcon;

  @NonNull public final AppCompatTextView bannerExpiredLabel;

  /**
   * Holds the ConstraintLayout found by ID profileBannerLayout, which is a nested layout distinct
   * from rootView.
   */
  @NonNull public final ConstraintLayout privilegeButton;

  /**
   * Holds the view found by ID profileBannerPrivilege.
   */
  @NonNull public final AppCompatTextView upgradeButton;

  /**
   * Holds the view found by ID profileBannerTitle.
   */
  @NonNull public final AppCompatTextView planNameLabel;

  /**
   * Guidelines position other views inside the ConstraintLayout and draw nothing, but they are
   * bound like any other view, so a missing one still fails bind.
   */
  @NonNull public final Guideline endGuideline;

  /**
   * Holds the view found by ID profileFeedbackLabel.
   */
  @NonNull public final AppCompatTextView supportCategoryButton;

  @NonNull public final View firstDivider;

  /**
   * Holds the ConstraintLayout found by ID profileInfoLayout, a second nested layout distinct from
   * rootView.
   */
  @NonNull public final ConstraintLayout profileSettingButton;

  @NonNull public final View secondDivider;

  @NonNull public final AppCompatImageView settingMark;

  @NonNull public final AppCompatTextView shareButton;

  @NonNull public final Guideline startGuideline;

  @NonNull public final View thirdDivider;

  /**
   * A FrameLayout, not a text view, found by ID profileTicketLabel.
   */
  @NonNull public final FrameLayout supportButton;

  @NonNull public final AppCompatTextView profileTicketMarketLabel;

  @NonNull public final Guideline topGuideline;

  @NonNull public final AppCompatImageView userAvatar;

  /**
   * Holds the view found by ID profileUserName.
   */
  @NonNull public final AppCompatTextView displayNameLabel;

  /**
   * Parameters keep the lookup-side names and are assigned to fields by position, so the argument
   * order at the bind call must match this signature exactly. Swapping two same-typed arguments,
   * such as two AppCompatTextViews, would still compile and would silently mix up the fields.
   */
  private ProfileInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aboutLabel, @NonNull AppCompatTextView appSettingsLabel,
      @NonNull AppCompatImageView bannerBadge, @NonNull AppCompatTextView bannerExpiredLabel,
      @NonNull ConstraintLayout bannerLayout, @NonNull AppCompatTextView bannerPrivilegeLabel,
      @NonNull AppCompatTextView bannerTitleLabel, @NonNull Guideline endGuideline,
      @NonNull AppCompatTextView feedbackLabel, @NonNull View firstDivider,
      @NonNull ConstraintLayout infoLayout, @NonNull View secondDivider,
      @NonNull AppCompatImageView settingMark, @NonNull AppCompatTextView shareLabel,
      @NonNull Guideline startGuideline, @NonNull View thirdDivider,
      @NonNull FrameLayout ticketLabel, @NonNull AppCompatTextView ticketMarketLabel,
      @NonNull Guideline topGuideline, @NonNull AppCompatImageView userAvatar,
      @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.aboutButton = aboutLabel;
    this.appSettingsButton = appSettingsLabel;
    this.vipIcon = bannerBadge;
    this.bannerExpiredLabel = bannerExpiredLabel;
    this.privilegeButton = bannerLayout;
    this.upgradeButton = bannerPrivilegeLabel;
    this.planNameLabel = bannerTitleLabel;
    this.endGuideline = endGuideline;
    this.supportCategoryButton = feedbackLabel;
    this.firstDivider = firstDivider;
    this.profileSettingButton = infoLayout;
    this.secondDivider = secondDivider;
    this.settingMark = settingMark;
    this.shareButton = shareLabel;
    this.startGuideline = startGuideline;
    this.thirdDivider = thirdDivider;
    this.supportButton = ticketLabel;
    this.profileTicketMarketLabel = ticketMarketLabel;
    this.topGuideline = topGuideline;
    this.userAvatar = userAvatar;
    this.displayNameLabel = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null records its ID and breaks to the single throw after the block.
    // For example, if profileBannerLayout is absent, the four earlier lookups succeed and id
    // becomes R.id.profileBannerLayout. The sixteen later lookups never run.
    missingId: {
      // For the typed lookups, a view with the right ID but a different class throws
      // ClassCastException at the assignment rather than failing the null check.
      AppCompatTextView aboutLabel = rootView.findViewById(R.id.profileAboutLabel);
      if (aboutLabel == null) {
        id = R.id.profileAboutLabel;
        break missingId;
      }
      AppCompatTextView appSettingsLabel = rootView.findViewById(R.id.profileAppSettingsLabel);
      if (appSettingsLabel == null) {
        id = R.id.profileAppSettingsLabel;
        break missingId;
      }
      AppCompatImageView bannerBadge = rootView.findViewById(R.id.profileBannerBadge);
      if (bannerBadge == null) {
        id = R.id.profileBannerBadge;
        break missingId;
      }
      AppCompatTextView bannerExpiredLabel = rootView.findViewById(R.id.profileBannerExpiredLabel);
      if (bannerExpiredLabel == null) {
        id = R.id.profileBannerExpiredLabel;
        break missingId;
      }
      ConstraintLayout bannerLayout = rootView.findViewById(R.id.profileBannerLayout);
      if (bannerLayout == null) {
        id = R.id.profileBannerLayout;
        break missingId;
      }
      AppCompatTextView bannerPrivilegeLabel = rootView.findViewById(R.id.profileBannerPrivilege);
      if (bannerPrivilegeLabel == null) {
        id = R.id.profileBannerPrivilege;
        break missingId;
      }
      AppCompatTextView bannerTitleLabel = rootView.findViewById(R.id.profileBannerTitle);
      if (bannerTitleLabel == null) {
        id = R.id.profileBannerTitle;
        break missingId;
      }
      Guideline endGuideline = rootView.findViewById(R.id.profileEndGuideline);
      if (endGuideline == null) {
        id = R.id.profileEndGuideline;
        break missingId;
      }
      AppCompatTextView feedbackLabel = rootView.findViewById(R.id.profileFeedbackLabel);
      if (feedbackLabel == null) {
        id = R.id.profileFeedbackLabel;
        break missingId;
      }
      // Dividers are typed as plain View, so any view class carrying this ID satisfies the lookup.
      View firstDivider = rootView.findViewById(R.id.profileFirstDivider);
      if (firstDivider == null) {
        id = R.id.profileFirstDivider;
        break missingId;
      }
      ConstraintLayout infoLayout = rootView.findViewById(R.id.profileInfoLayout);
      if (infoLayout == null) {
        id = R.id.profileInfoLayout;
        break missingId;
      }
      View secondDivider = rootView.findViewById(R.id.profileSecondDivider);
      if (secondDivider == null) {
        id = R.id.profileSecondDivider;
        break missingId;
      }
      AppCompatImageView settingMark = rootView.findViewById(R.id.profileSettingMark);
      if (settingMark == null) {
        id = R.id.profileSettingMark;
        break missingId;
      }
      AppCompatTextView shareLabel = rootView.findViewById(R.id.profileShareLabel);
      if (shareLabel == null) {
        id = R.id.profileShareLabel;
        break missingId;
      }
      Guideline startGuideline = rootView.findViewById(R.id.profileStartGuideline);
      if (startGuideline == null) {
        id = R.id.profileStartGuideline;
        break missingId;
      }
      View thirdDivider = rootView.findViewById(R.id.profileThirdDivider);
      if (thirdDivider == null) {
        id = R.id.profileThirdDivider;
        break missingId;
      }
      FrameLayout ticketLabel = rootView.findViewById(R.id.profileTicketLabel);
      if (ticketLabel == null) {
        id = R.id.profileTicketLabel;
        break missingId;
      }
      AppCompatTextView ticketMarketLabel = rootView.findViewById(R.id.profileTicketMarketLabel);
      if (ticketMarketLabel == null) {
        id = R.id.profileTicketMarketLabel;
        break missingId;
      }
      Guideline topGuideline = rootView.findViewById(R.id.profileTopGuideline);
      if (topGuideline == null) {
        id = R.id.profileTopGuideline;
        break missingId;
      }
      AppCompatImageView userAvatar = rootView.findViewById(R.id.profileUserAvatar);
      if (userAvatar == null) {
        id = R.id.profileUserAvatar;
        break missingId;
      }
      AppCompatTextView userName = rootView.findViewById(R.id.profileUserName);
      if (userName == null) {
        id = R.id.profileUserName;
        break missingId;
      }
      // Reached only when all twenty-one lookups succeeded; the cast means bind also rejects a
      // root that is not a ConstraintLayout, with ClassCastException.
      return new ProfileInfoBinding((ConstraintLayout) rootView, aboutLabel, appSettingsLabel,
          bannerBadge, bannerExpiredLabel, bannerLayout, bannerPrivilegeLabel, bannerTitleLabel,
          endGuideline, feedbackLabel, firstDivider, infoLayout, secondDivider, settingMark,
          shareLabel, startGuideline, thirdDivider, ticketLabel, ticketMarketLabel, topGuideline,
          userAvatar, userName);
    }
    // Uses the same message format as the other bindings, so a failure inside this nested bind
    // reads the same as one in its caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
