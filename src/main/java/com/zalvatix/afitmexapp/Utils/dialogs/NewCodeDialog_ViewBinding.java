/*
 * Binds NewCodeDialog's code field, multiplier field and error label by id, and forwards the
 * accept and cancel buttons to the dialog's handlers through debouncing click listeners. Each
 * lookup throws IllegalStateException at bind time when its id is missing. unbind clears the three
 * fields and both listeners, and throws if it runs twice.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class NewCodeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so that a repeated call can be detected.
   */
  private NewCodeDialog target;

  private View btnAceptedView;
  private View btnCancelView;

  @UiThread
  public NewCodeDialog_ViewBinding(NewCodeDialog target) {
    // Uses the dialog window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCodeDialog_ViewBinding(final NewCodeDialog target, View source) {
    this.target = target;

    View view;
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.editTextCode, "field 'editTextCode'", EditText.class);
    target.editTexMultiplier = Utils.findRequiredViewAsType(source, R.id.editTexMultiplier, "field 'editTexMultiplier'", EditText.class);
    target.textViewError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'textViewError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAcepted, "method 'btnAcepted'");
    btnAceptedView = view;
    // Extra clicks before the main thread's reset are ignored, so accept is not sent twice by a
    // double tap.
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
    NewCodeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextCode = null;
    target.editTexMultiplier = null;
    target.textViewError = null;

    // Detaching the listeners drops the views' references to the dialog's handlers.
    btnAceptedView.setOnClickListener(null);
    btnAceptedView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
