/*
 * Finds the new-window layout's container, title label and WebView by id in the inflated root and
 * passes them to WindowLayoutBinding's constructor.
 */
package in.org.miberio.samvaad.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import in.org.miberio.samvaad.R;

public class WindowLayoutBindingImpl extends WindowLayoutBinding {
  public WindowLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.customViewContainer),
        root.findViewById(R.id.title),
        root.findViewById(R.id.webView));
  }
}
