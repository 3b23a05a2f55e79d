/*
 * Connects CreatedPrecountingDialog's views to its fields and handlers. The two-argument
 * constructor, which ButterKnife.bind(target, view) reaches, looks up each id under the given
 * root. It assigns the four fields, attaches an editor-action listener and sets three click
 * listeners that call the dialog's methods. unbind reverses all of this, nulling the fields and
 * detaching every listener, and may run only once.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class CreatedPrecountingDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the flag that bindings are already cleared.
   */
  private CreatedPrecountingDialog target;

  /**
   * These views are kept only so that unbind can remove the listeners attached to them.
   */
  private View editTextNameAreaView;
  private View btnAceptedView;
  private View btnScanAreaView;
  private View btnCancelView;

  @UiThread
  public CreatedPrecountingDialog_ViewBinding(CreatedPrecountingDialog target) {
    // Uses the dialog window's decor view as the lookup root, which holds the bound views only
    // once the dialog's content is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatedPrecountingDialog_ViewBinding(final CreatedPrecountingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is missing
    // under the root, so a layout without a bound id fails at bind time.
    view = Utils.findRequiredView(source, R.id.editTextNameArea, "field 'editTextNameArea' and method 'onEditorAction'");
    target.editTextNameArea = Utils.castView(view, R.id.editTextNameArea, "field 'editTextNameArea'", EditText.class);
    editTextNameAreaView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    target.spinnerInventary = Utils.findRequiredViewAsType(source, R.id.spinnerInventary, "field 'spinnerInventary'", Spinner.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'textViewMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAcepted, "field 'btnAcepted' and method 'btnAcepted'");
    target.btnAcepted = Utils.castView(view, R.id.btnAcepted, "field 'btnAcepted'", Button.class);
    btnAceptedView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its queued
    // reset, so a quick double tap does not accept twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAcepted();
      }
    });
    // btnScanArea and btnCancel bind methods only, so no dialog field receives these views.
    view = Utils.findRequiredView(source, R.id.btnScanArea, "method 'btnScanArea'");
    btnScanAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnScanArea();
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
    CreatedPrecountingDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextNameArea = null;
    target.spinnerInventary = null;
    target.textViewMessage = null;
    target.btnAcepted = null;

    ((TextView) editTextNameAreaView).setOnEditorActionListener(null);
    editTextNameAreaView = null;
    btnAceptedView.setOnClickListener(null);
    btnAceptedView = null;
    btnScanAreaView.setOnClickListener(null);
    btnScanAreaView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
