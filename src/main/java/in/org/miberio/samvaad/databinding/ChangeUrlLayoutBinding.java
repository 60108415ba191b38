/*
 * Binds the server change layout: scheme and hostname spinners, a field for a typed host, a label
 * showing the current URL, and save and cancel buttons. MainActivityTest finds these ids inside
 * the dialog that opens from the version label. The static inflate builds the view tree without a
 * parent, so the caller decides where to attach it.
 */
package in.org.miberio.samvaad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.org.miberio.samvaad.R;

/**
 * Binding of layout/change_url_layout.xml: one field a view with an id.
 */
public abstract class ChangeUrlLayoutBinding extends ViewDataBinding {
  public final Button cancelBtn;

  public final TextView currentEnvironmentTv;

  public final EditText hostNameEd;

  public final Spinner hostnameSp;

  public final Button saveBtn;

  public final Spinner schemeSp;

  protected ChangeUrlLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelBtn, TextView currentEnvironmentTv, EditText hostNameEd, Spinner hostnameSp, Button saveBtn, Spinner schemeSp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.currentEnvironmentTv = currentEnvironmentTv;
    this.hostNameEd = hostNameEd;
    this.hostnameSp = hostnameSp;
    this.saveBtn = saveBtn;
    this.schemeSp = schemeSp;
  }

  public static ChangeUrlLayoutBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToParent false means the root is added nowhere and gets no layout
    // params from a parent.
    return DataBindingUtil.inflate(inflater, R.layout.change_url_layout, null, false);
  }
}
