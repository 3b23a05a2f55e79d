/*
 * Binds a ConfirmPrecountingDialog. The constructor assigns its area-name TextView and sends
 * accept and cancel taps to btnAcepted() and btnCancel(). unbind() undoes this once, when the
 * dialog detaches.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class ConfirmPrecountingDialog_ViewBinding implements Unbinder {
  private ConfirmPrecountingDialog target;

  private View btnAceptedView;
  private View btnCancelView;

  @UiThread
  public ConfirmPrecountingDialog_ViewBinding(ConfirmPrecountingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmPrecountingDialog_ViewBinding(final ConfirmPrecountingDialog target, View source) {
    this.target = target;

    // The accept handler reads this field's text, so a missing id or a view that is not a TextView
    // fails here at construction, not on the first tap.
    target.textViewPreconteo = Utils.findRequiredViewAsType(source, R.id.textViewPreconteo, "field 'textViewPreconteo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnAcepted, "method 'btnAcepted'");
    btnAceptedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAcepted();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'btnCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPrecountingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared together with the listeners below, so no tap can reach btnAcepted() once its name
    // field is gone.
    target.textViewPreconteo = null;

    btnAceptedView.setOnClickListener(null);
    btnAceptedView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
