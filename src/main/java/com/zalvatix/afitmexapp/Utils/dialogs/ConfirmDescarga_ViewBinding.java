/*
 * Wires the ConfirmDescarga layout's accept and cancel views to the dialog's btnAcepted() and
 * btnCancel(). There are no fields to fill, so the binding only stores the two clicked views so
 * unbind() can detach them.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class ConfirmDescarga_ViewBinding implements Unbinder {
  private ConfirmDescarga target;

  private View btnAceptedView;
  private View btnCancelView;

  @UiThread
  public ConfirmDescarga_ViewBinding(ConfirmDescarga target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDescarga_ViewBinding(final ConfirmDescarga target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming btnAcepted if the inflated layout lacks this id, and
    // ButterKnife.bind passes that exception out of the dialog's constructor.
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
    ConfirmDescarga target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() call fail at the check above.
    this.target = null;

    // Removing the listeners drops the anonymous classes that capture the dialog, so the views no
    // longer keep it reachable.
    btnAceptedView.setOnClickListener(null);
    btnAceptedView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
