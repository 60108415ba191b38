/*
 * Finds the sign-up button and the version label by id in the inflated root and passes them, with
 * no local fields, to ActivityMainBinding.
 */
package in.org.miberio.samvaad.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import in.org.miberio.samvaad.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.signUpBtn),
        root.findViewById(R.id.versionTv));
  }
}
