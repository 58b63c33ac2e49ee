/*
 * Holds typed references to the views of one layout, so callers need no findViewById calls of
 * their own. The only way to get an instance is bind(rootView). It looks up each child by id,
 * stops and throws at the first one that is absent, and otherwise passes all of them to the
 * private constructor. The fields never change after that, and getRoot returns the
 * ConstraintLayout the lookups ran on.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.zensalio.app.R;
import com.zensalio.app.proxy.ui.BannerView;
import com.zensalio.app.proxy.ui.ConnectStateView;
import com.zensalio.app.proxy.ui.ProxyModeSwitch;

/**
 * ViewBinding requires only getRoot, and callers read the view fields directly.
 */
public final class ProxyMediaBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Stored as the layout's root type, so getRoot needs no cast at call sites.
   */
  private final ConstraintLayout rootView;

  /**
   * Public final fields give callers each child without a getter, and none of them can be null
   * after bind.
   */
  public final ConnectStateView connectStateView;

  /**
   * A Guideline is an invisible positioning helper, but it is bound like any other view.
   */
  public final Guideline connectionStateGuideline;

  public final AppCompatTextView currentRouteLabel;

  public final BannerView homeBannerView;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references at once.
   */
  public final Group modeSwitchGroup;

  public final AppCompatImageView proxyCurrentMode;

  public final AppCompatTextView proxyCurrentModeLabel;

  public final AppCompatImageView proxyModeBackground;

  public final ProxyModeSwitch proxyModeSwitch;

  public final AppCompatTextView switchRouteButton;

  public final Group switchRouteGroup;

  public final AppCompatTextView trialButton;

  /**
   * Private, so every instance comes from bind, with all views present.
   */
  private ProxyMediaBinding(ConstraintLayout rootView,
      ConnectStateView connectStateView, Guideline connectionStateGuideline,
      AppCompatTextView currentRouteLabel, BannerView homeBannerView,
      Group modeSwitchGroup, AppCompatImageView proxyCurrentMode,
      AppCompatTextView proxyCurrentModeLabel,
      AppCompatImageView proxyModeBackground, ProxyModeSwitch proxyModeSwitch,
      AppCompatTextView switchRouteButton, Group switchRouteGroup,
      AppCompatTextView trialButton) {
    this.rootView = rootView;
    this.connectStateView = connectStateView;
    this.connectionStateGuideline = connectionStateGuideline;
    this.currentRouteLabel = currentRouteLabel;
    this.homeBannerView = homeBannerView;
    this.modeSwitchGroup = modeSwitchGroup;
    this.proxyCurrentMode = proxyCurrentMode;
    this.proxyCurrentModeLabel = proxyCurrentModeLabel;
    this.proxyModeBackground = proxyModeBackground;
    this.proxyModeSwitch = proxyModeSwitch;
    this.switchRouteButton = switchRouteButton;
    this.switchRouteGroup = switchRouteGroup;
    this.trialButton = trialButton;
  }

  /**
   * Returns the same object that bind received as rootView.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the twelve child views in constructor order. If several are absent, only the first one
   * is reported.
   */
  public static ProxyMediaBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    // Only a block that runs to its end reaches the return, and every break falls through to the
    // throw below it.
    missingId: {
      // id is set before each lookup so that, after a break, it names the view that was not found.
      id = R.id.connectStateView;
      // findViewById searches rootView and its descendants, and returns null when no view has the
      // id.
      ConnectStateView connectStateView = rootView.findViewById(id);
      if (connectStateView == null) {
        break missingId;
      }

      id = R.id.connectionStateGuideline;
      // Guideline and Group are views too, so the layout must contain them under these ids, or
      // binding fails.
      Guideline connectionStateGuideline = rootView.findViewById(id);
      if (connectionStateGuideline == null) {
        break missingId;
      }

      id = R.id.currentRouteLabel;
      AppCompatTextView currentRouteLabel = rootView.findViewById(id);
      if (currentRouteLabel == null) {
        break missingId;
      }

      id = R.id.homeBannerView;
      // The generic result is cast to the variable's type, so a view of another class under this
      // id throws ClassCastException here rather than the missing-view error.
      BannerView homeBannerView = rootView.findViewById(id);
      if (homeBannerView == null) {
        break missingId;
      }

      id = R.id.modeSwitchGroup;
      Group modeSwitchGroup = rootView.findViewById(id);
      if (modeSwitchGroup == null) {
        break missingId;
      }

      id = R.id.proxyCurrentMode;
      AppCompatImageView proxyCurrentMode = rootView.findViewById(id);
      if (proxyCurrentMode == null) {
        break missingId;
      }

      id = R.id.proxyCurrentModeLabel;
      AppCompatTextView proxyCurrentModeLabel = rootView.findViewById(id);
      if (proxyCurrentModeLabel == null) {
        break missingId;
      }

      id = R.id.proxyModeBackground;
      // proxyModeBackground and proxyCurrentMode are both AppCompatImageView, and only the id
      // tells them apart.
      AppCompatImageView proxyModeBackground = rootView.findViewById(id);
      if (proxyModeBackground == null) {
        break missingId;
      }

      id = R.id.proxyModeSwitch;
      ProxyModeSwitch proxyModeSwitch = rootView.findViewById(id);
      if (proxyModeSwitch == null) {
        break missingId;
      }

      id = R.id.switchRouteButton;
      AppCompatTextView switchRouteButton = rootView.findViewById(id);
      if (switchRouteButton == null) {
        break missingId;
      }

      id = R.id.switchRouteGroup;
      Group switchRouteGroup = rootView.findViewById(id);
      if (switchRouteGroup == null) {
        break missingId;
      }

      id = R.id.trialButton;
      // This is the last lookup: if trialButton is absent, id already holds R.id.trialButton when
      // the break is taken.
      AppCompatTextView trialButton = rootView.findViewById(id);
      if (trialButton == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a ConstraintLayout
      // fails with ClassCastException, not with the missing-view message.
      return new ProxyMediaBinding((ConstraintLayout) rootView, connectStateView,
          connectionStateGuideline, currentRouteLabel, homeBannerView, modeSwitchGroup,
          proxyCurrentMode, proxyCurrentModeLabel, proxyModeBackground, proxyModeSwitch,
          switchRouteButton, switchRouteGroup, trialButton);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // When trialButton is missing, for example, the NullPointerException message ends in
    // id/trialButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
