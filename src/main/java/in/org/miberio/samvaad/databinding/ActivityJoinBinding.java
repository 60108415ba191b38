/*
 * Holds the three views of the join layout that have ids: the WebView, its progress bar and the
 * container for full-screen custom views. Each field is final and is set once by the constructor,
 * which ActivityJoinBindingImpl fills from findViewById.
 */
package in.org.miberio.samvaad.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_join.xml: one field a view with an id.
 */
public abstract class ActivityJoinBinding extends ViewDataBinding {
  public final FrameLayout customViewContainer;

  public final ProgressBar progressBar;

  public final WebView webView;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0.
   */
  protected ActivityJoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout customViewContainer, ProgressBar progressBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customViewContainer = customViewContainer;
    this.progressBar = progressBar;
    this.webView = webView;
  }
}
