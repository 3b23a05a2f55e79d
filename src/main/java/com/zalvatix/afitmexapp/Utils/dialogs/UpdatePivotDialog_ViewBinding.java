/*
 * Connects an UpdatePivotDialog's views to its fields and click methods, then undoes that in
 * unbind. The constructor finds three views and two buttons under a source view, writes the views
 * into the dialog's fields, and gives each button a debouncing listener that calls back into the
 * dialog. The button views are kept in fields here so unbind can remove their listeners later.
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

public class UpdatePivotDialog_ViewBinding implements Unbinder {
  private UpdatePivotDialog target;

  private View btnAceptedView;

  private View btnCancelView;

  @UiThread
  public UpdatePivotDialog_ViewBinding(UpdatePivotDialog target) {
    // The one-argument form searches the dialog window's decor view, so the dialog's content view
    // must already be set when this is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePivotDialog_ViewBinding(final UpdatePivotDialog target, View source) {
    this.target = target;

    target.textViewNameProduct = Utils.findRequiredViewAsType(source, R.id.textViewNameProduct, "field 'textViewNameProduct'", TextView.class);
    target.textViewError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'textViewError'", TextView.class);
    target.editTextQuantity = Utils.findRequiredViewAsType(source, R.id.editTextQuantity, "field 'editTextQuantity'", EditText.class);
    // findRequiredView throws if the id is absent; the quoted text only names the binding in that
    // error.
    View view = Utils.findRequiredView(source, R.id.btnAcepted, "method 'btnAcepted'");
    // Kept so unbind can detach the listener, which holds a reference to the dialog.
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
    UpdatePivotDialog target = this.target;
    // Because target is nulled right after this check, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNameProduct = null;
    target.textViewError = null;
    target.editTextQuantity = null;

    btnAceptedView.setOnClickListener(null);
    btnAceptedView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
