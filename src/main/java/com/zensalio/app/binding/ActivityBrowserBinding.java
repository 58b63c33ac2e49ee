/*
 * Gives typed access to the views of the activity_browser layout: the progress bar, the web view
 * and the nested toolbar. The inflate methods inflate the layout and pass its root to bind, which
 * looks up each required child in turn and builds the holder. bind can also be called on a view
 * that was inflated elsewhere. Every reference is final and set once.
 */
package com.zensalio.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.zensalio.app.R;
import com.zensalio.app.browser.AppCompatWebView;

public final class ActivityBrowserBinding implements ViewBinding {
  /**
   * Same object as rootView, since bind casts the root itself instead of looking up a child.
   */
  public final ConstraintLayout browserLayout;

  public final ContentLoadingProgressBar browserProgressBar;

  public final AppCompatWebView browserWebView;

  private final ConstraintLayout rootView;

  public final ToolbarBinding toolbarBinding;

  private ActivityBrowserBinding(ConstraintLayout rootView,
      ConstraintLayout browserLayout, ContentLoadingProgressBar browserProgressBar,
      AppCompatWebView browserWebView, ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.browserLayout = browserLayout;
    this.browserProgressBar = browserProgressBar;
    this.browserWebView = browserWebView;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityBrowserBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBrowserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards means the layout root is returned either way;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBrowserBinding bind(View rootView) {
    // Leaves the block as soon as a required child view is missing.
    int id;
    missingId: {
      ConstraintLayout browserLayout = (ConstraintLayout) rootView;

      id = R.id.browserProgressBar;
      ContentLoadingProgressBar browserProgressBar = rootView.findViewById(id);
      if (browserProgressBar == null) {
        break missingId;
      }

      id = R.id.browserWebView;
      AppCompatWebView browserWebView = rootView.findViewById(id);
      if (browserWebView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new ActivityBrowserBinding((ConstraintLayout) rootView, browserLayout,
          browserProgressBar, browserWebView, toolbarBinding);
    }
    // id still holds the ID that was being tried when the block was left, so the message names the
    // first missing view, e.g. browserWebView when only the progress bar was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
