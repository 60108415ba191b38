/*
 * Looks up the six views of the server change layout by id in the inflated root and passes them,
 * in the constructor's parameter order, to ChangeUrlLayoutBinding.
 */
package in.org.miberio.samvaad.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import in.org.miberio.samvaad.R;

public class ChangeUrlLayoutBindingImpl extends ChangeUrlLayoutBinding {
  public ChangeUrlLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.cancelBtn),
        root.findViewById(R.id.currentEnvironmentTv),
        root.findViewById(R.id.hostNameEd),
        root.findViewById(R.id.hostnameSp),
        root.findViewById(R.id.saveBtn),
        root.findViewById(R.id.schemeSp));
  }
}
