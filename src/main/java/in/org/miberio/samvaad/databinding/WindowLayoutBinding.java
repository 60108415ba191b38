/*
 * Binds the layout used for a window that a page opens: a WebView, a title label and a container
 * for full-screen views. MeetingScreensTest shows that a title the window's page reports appears
 * in this title view, inside the dialog that the new-window callback shows.
 */
package in.org.miberio.samvaad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.org.miberio.samvaad.R;

/**
 * Binding of layout/window_layout.xml: one field a view with an id.
 */
public abstract class WindowLayoutBinding extends ViewDataBinding {
  public final FrameLayout customViewContainer;

  public final TextView title;

  public final WebView webView;

  protected WindowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout customViewContainer, TextView title, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customViewContainer = customViewContainer;
    this.title = title;
    this.webView = webView;
  }

  public static WindowLayoutBinding inflate(LayoutInflater inflater) {
    // Built with no parent and not attached, so the dialog that shows it supplies the container.
    return DataBindingUtil.inflate(inflater, R.layout.window_layout, null, false);
  }
}
