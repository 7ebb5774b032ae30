/*
 * Binds the webview_fragment layout: a WebView plus a loading overlay inside a ConstraintLayout
 * root that also serves as webviewConstraint. The overlay is an included layout, so it is held as
 * a nested ProgressBarOverlayBinding rather than a plain view. bind checks the WebView first, then
 * the include, and only then builds the binding.
 */
package com.zalsatia.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalsatia.driver.R;

public final class WebviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ConstraintLayout webviewConstraint;

  /**
   * A nested binding rather than a view; its getRoot gives the included FrameLayout.
   */
  @NonNull
  public final ProgressBarOverlayBinding webviewLoadingProgressBar;

  private WebviewFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webview,
      @NonNull ConstraintLayout webviewConstraint,
      @NonNull ProgressBarOverlayBinding webviewLoadingProgressBar) {
    this.rootView = rootView;
    this.webview = webview;
    this.webviewConstraint = webviewConstraint;
    this.webviewLoadingProgressBar = webviewLoadingProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // No lookup is needed because this is the root itself, so id keeps R.id.webview and this
      // step can fail only with a ClassCastException.
      ConstraintLayout webviewConstraint = (ConstraintLayout) rootView;

      id = R.id.webview_loading_progress_bar;
      // Fetched as a plain View because the included layout gets its own binding, which checks its
      // type.
      View webviewLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webviewLoadingProgressBar == null) {
        break missingId;
      }
      // The nested bind runs only after the ID check, so a missing include is reported by name. An
      // include whose root is not a FrameLayout instead fails with ClassCastException inside
      // ProgressBarOverlayBinding.bind.
      ProgressBarOverlayBinding binding_webviewLoadingProgressBar = ProgressBarOverlayBinding.bind(webviewLoadingProgressBar);

      return new WebviewFragmentBinding((ConstraintLayout) rootView, webview, webviewConstraint,
          binding_webviewLoadingProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
