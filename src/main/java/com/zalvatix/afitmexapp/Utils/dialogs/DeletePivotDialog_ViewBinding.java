/*
 * Binds DeletePivotDialog's name label and quantity field by id, and routes the accept and cancel
 * buttons to btnAcepted and btnCancel through debouncing click listeners. A missing id fails at
 * bind time with IllegalStateException. unbind nulls both fields and detaches both listeners, and
 * throws if called a second time.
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

public class DeletePivotDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a repeated call.
   */
  private DeletePivotDialog target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View btnAceptedView;
  private View btnCancelView;

  @UiThread
  public DeletePivotDialog_ViewBinding(DeletePivotDialog target) {
    // Looks up views under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeletePivotDialog_ViewBinding(final DeletePivotDialog target, View source) {
    this.target = target;

    View view;
    target.textViewNameProduct = Utils.findRequiredViewAsType(source, R.id.textViewNameProduct, "field 'textViewNameProduct'", TextView.class);
    target.editTextQuantity = Utils.findRequiredViewAsType(source, R.id.editTextQuantity, "field 'editTextQuantity'", EditText.class);
    // The accept button has a handler but no field, so it is only found, not assigned.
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
    DeletePivotDialog target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNameProduct = null;
    target.editTextQuantity = null;

    btnAceptedView.setOnClickListener(null);
    btnAceptedView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
