/*
 * Binds a ConfirmClosePrecountingDialog to its layout. The constructor fills the dialog's
 * area-name and error TextViews and sends taps on the accept and cancel views to btnAcepted() and
 * btnCancel(). unbind() runs from the dialog's onDetachedFromWindow and clears those fields and
 * listeners. It may run only once.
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

public class ConfirmClosePrecountingDialog_ViewBinding implements Unbinder {
  private ConfirmClosePrecountingDialog target;

  private View btnAceptedView;
  private View btnCancelView;

  @UiThread
  public ConfirmClosePrecountingDialog_ViewBinding(ConfirmClosePrecountingDialog target) {
    // Searches the window's decor view; the dialog itself binds through the two-argument form with
    // the root it inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmClosePrecountingDialog_ViewBinding(final ConfirmClosePrecountingDialog target, View source) {
    this.target = target;

    target.textViewPreconteo = Utils.findRequiredViewAsType(source, R.id.textViewPreconteo, "field 'textViewPreconteo'", TextView.class);
    target.textViewError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'textViewError'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnAcepted, "method 'btnAcepted'");
    btnAceptedView = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // double tap on accept notifies the listener once.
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
    ConfirmClosePrecountingDialog target = this.target;
    // target doubles as the already-unbound marker; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these means the dialog's views can no longer be reached through its fields once it
    // has detached.
    target.textViewPreconteo = null;
    target.textViewError = null;

    btnAceptedView.setOnClickListener(null);
    btnAceptedView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
