/*
 * Wraps a view that must itself be a Toolbar: bind rejects null with a NullPointerException and
 * casts the view, throwing ClassCastException for any other type. getRoot and toolbar both return
 * that same object.
 */
package com.zensalio.app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
  private final Toolbar rootView;

  public final Toolbar toolbar;

  private ToolbarBinding(Toolbar rootView, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  public static ToolbarBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarBinding((Toolbar) rootView, toolbar);
  }
}
