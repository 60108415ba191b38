/*
 * Builds the join layout's binding by looking up each view by its id in the inflated root and
 * passing the views to ActivityJoinBinding's constructor.
 */
package in.org.miberio.samvaad.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import in.org.miberio.samvaad.R;

public class ActivityJoinBindingImpl extends ActivityJoinBinding {
  public ActivityJoinBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.customViewContainer),
        root.findViewById(R.id.progressBar),
        root.findViewById(R.id.webView));
  }
}
