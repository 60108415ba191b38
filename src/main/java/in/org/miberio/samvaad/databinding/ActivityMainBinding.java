/*
 * Holds the main screen's sign-up button and version label, each set once by the constructor.
 * MainActivityTest clicks both, and tapping the label opens the server change dialog.
 */
package in.org.miberio.samvaad.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_main.xml: one field a view with an id.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  public final Button signUpBtn;

  public final TextView versionTv;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button signUpBtn, TextView versionTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signUpBtn = signUpBtn;
    this.versionTv = versionTv;
  }
}
