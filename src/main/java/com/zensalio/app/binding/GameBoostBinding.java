/*
 * Holds typed references to a screen with a launch and a stop button, icons and labels inside
 * nested ConstraintLayouts, a status group, two guidelines, a progress label and a nested toolbar
 * binding. The static bind method casts the root, finds each child by id in field order and builds
 * the toolbar's own binding, then passes all of them to the private constructor. The first view
 * not found stops the lookups and throws a NullPointerException naming its id. The container field
 * and getRoot return the same root object.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zensalio.app.R;

public final class GameBoostBinding implements ViewBinding {
  /**
   * Same object as container; bind casts the root once for container and again for this argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id; it is the root itself, so it can never cause the missing-view error.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView gameBoostIcon;

  /**
   * Unlike container, this and the other nested ConstraintLayouts are children found by id and can
   * be missing.
   */
  @NonNull
  public final ConstraintLayout gameBoostIconContainer;

  @NonNull
  public final MaterialButton gameBoostLaunchButton;

  @NonNull
  public final AppCompatImageView gameBoostPeriodIcon;

  @NonNull
  public final AppCompatTextView gameBoostPeriodLabel;

  @NonNull
  public final ConstraintLayout gameBoostPeriodLayout;

  @NonNull
  public final AppCompatImageView gameBoostQualityIcon;

  @NonNull
  public final AppCompatTextView gameBoostQualityLabel;

  @NonNull
  public final ConstraintLayout gameBoostQualityLayout;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so showing or
   * hiding those views should go through the group, or the group may override it on the next
   * layout.
   */
  @NonNull
  public final Group gameBoostStatusGroup;

  @NonNull
  public final MaterialButton gameBoostStopButton;

  /**
   * Guidelines only anchor other views' constraints and are not drawn; the start and end pair are
   * kept separate, so moving one does not move the other.
   */
  @NonNull
  public final Guideline gameInfoEndGuideline;

  @NonNull
  public final Guideline gameInfoStartGuideline;

  @NonNull
  public final AppCompatTextView gameProgressLabel;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Assigns arguments to fields with no checks; bind is the only caller.
   */
  private GameBoostBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout container, @NonNull final AppCompatImageView gameBoostIcon,
      @NonNull final ConstraintLayout gameBoostIconContainer,
      @NonNull final MaterialButton gameBoostLaunchButton,
      @NonNull final AppCompatImageView gameBoostPeriodIcon,
      @NonNull final AppCompatTextView gameBoostPeriodLabel,
      @NonNull final ConstraintLayout gameBoostPeriodLayout,
      @NonNull final AppCompatImageView gameBoostQualityIcon,
      @NonNull final AppCompatTextView gameBoostQualityLabel,
      @NonNull final ConstraintLayout gameBoostQualityLayout, @NonNull final Group gameBoostStatusGroup,
      @NonNull final MaterialButton gameBoostStopButton, @NonNull final Guideline gameInfoEndGuideline,
      @NonNull final Guideline gameInfoStartGuideline,
      @NonNull final AppCompatTextView gameProgressLabel, @NonNull final ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.gameBoostIcon = gameBoostIcon;
    this.gameBoostIconContainer = gameBoostIconContainer;
    this.gameBoostLaunchButton = gameBoostLaunchButton;
    this.gameBoostPeriodIcon = gameBoostPeriodIcon;
    this.gameBoostPeriodLabel = gameBoostPeriodLabel;
    this.gameBoostPeriodLayout = gameBoostPeriodLayout;
    this.gameBoostQualityIcon = gameBoostQualityIcon;
    this.gameBoostQualityLabel = gameBoostQualityLabel;
    this.gameBoostQualityLayout = gameBoostQualityLayout;
    this.gameBoostStatusGroup = gameBoostStatusGroup;
    this.gameBoostStopButton = gameBoostStopButton;
    this.gameInfoEndGuideline = gameInfoEndGuideline;
    this.gameInfoStartGuideline = gameInfoStartGuideline;
    this.gameProgressLabel = gameProgressLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout whose subtree holds each id below; returns a
   * complete binding or throws.
   */
  public static GameBoostBinding bind(@NonNull final View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails at once with
      // ClassCastException; no break precedes the first id assignment, so id is always set when
      // the throw is reached.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.gameBoostIcon;
      final AppCompatImageView gameBoostIcon = rootView.findViewById(R.id.gameBoostIcon);
      if (gameBoostIcon == null) {
        break missingId;
      }

      id = R.id.gameBoostIconContainer;
      // The cast to ConstraintLayout is applied to whatever view has this id, so a different view
      // class fails here with ClassCastException rather than the missing-view error.
      final ConstraintLayout gameBoostIconContainer = rootView.findViewById(R.id.gameBoostIconContainer);
      if (gameBoostIconContainer == null) {
        break missingId;
      }

      id = R.id.gameBoostLaunchButton;
      final MaterialButton gameBoostLaunchButton = rootView.findViewById(R.id.gameBoostLaunchButton);
      if (gameBoostLaunchButton == null) {
        break missingId;
      }

      id = R.id.gameBoostPeriodIcon;
      final AppCompatImageView gameBoostPeriodIcon = rootView.findViewById(R.id.gameBoostPeriodIcon);
      if (gameBoostPeriodIcon == null) {
        break missingId;
      }

      id = R.id.gameBoostPeriodLabel;
      final AppCompatTextView gameBoostPeriodLabel = rootView.findViewById(R.id.gameBoostPeriodLabel);
      if (gameBoostPeriodLabel == null) {
        break missingId;
      }

      id = R.id.gameBoostPeriodLayout;
      final ConstraintLayout gameBoostPeriodLayout = rootView.findViewById(R.id.gameBoostPeriodLayout);
      if (gameBoostPeriodLayout == null) {
        break missingId;
      }

      id = R.id.gameBoostQualityIcon;
      final AppCompatImageView gameBoostQualityIcon = rootView.findViewById(R.id.gameBoostQualityIcon);
      if (gameBoostQualityIcon == null) {
        break missingId;
      }

      id = R.id.gameBoostQualityLabel;
      final AppCompatTextView gameBoostQualityLabel = rootView.findViewById(R.id.gameBoostQualityLabel);
      if (gameBoostQualityLabel == null) {
        break missingId;
      }

      id = R.id.gameBoostQualityLayout;
      final ConstraintLayout gameBoostQualityLayout = rootView.findViewById(R.id.gameBoostQualityLayout);
      if (gameBoostQualityLayout == null) {
        break missingId;
      }

      id = R.id.gameBoostStatusGroup;
      final Group gameBoostStatusGroup = rootView.findViewById(R.id.gameBoostStatusGroup);
      if (gameBoostStatusGroup == null) {
        break missingId;
      }

      id = R.id.gameBoostStopButton;
      final MaterialButton gameBoostStopButton = rootView.findViewById(R.id.gameBoostStopButton);
      if (gameBoostStopButton == null) {
        break missingId;
      }

      id = R.id.gameInfoEndGuideline;
      final Guideline gameInfoEndGuideline = rootView.findViewById(R.id.gameInfoEndGuideline);
      if (gameInfoEndGuideline == null) {
        break missingId;
      }

      id = R.id.gameInfoStartGuideline;
      final Guideline gameInfoStartGuideline = rootView.findViewById(R.id.gameInfoStartGuideline);
      if (gameInfoStartGuideline == null) {
        break missingId;
      }

      id = R.id.gameProgressLabel;
      final AppCompatTextView gameProgressLabel = rootView.findViewById(R.id.gameProgressLabel);
      if (gameProgressLabel == null) {
        break missingId;
      }

      // Looked up as a plain View; only ToolbarBinding needs its concrete type.
      id = R.id.toolbar;
      final View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind does its own lookups on the toolbar subtree, and anything it throws
      // passes through uncaught.
      final ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Arguments are positional; the three AppCompatImageView, three AppCompatTextView, three
      // ConstraintLayout children and two Guideline arguments share types, so a swap compiles but
      // binds the wrong view.
      return new GameBoostBinding((ConstraintLayout) rootView, container, gameBoostIcon,
          gameBoostIconContainer, gameBoostLaunchButton, gameBoostPeriodIcon, gameBoostPeriodLabel,
          gameBoostPeriodLayout, gameBoostQualityIcon, gameBoostQualityLabel, gameBoostQualityLayout,
          gameBoostStatusGroup, gameBoostStopButton, gameInfoEndGuideline, gameInfoStartGuideline,
          gameProgressLabel, binding_toolbar);
    }
    // Reached only by a break; if gameBoostStopButton were absent after the ten checks before it
    // passed, id holds its id and the message ends with a name of the form
    // package:id/gameBoostStopButton.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
