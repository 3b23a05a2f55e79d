/*
 * Wires AskAddProductDialog's bar-code TextView and its two buttons from the inflated layout,
 * routes their clicks to btnAcepted and btnCancel, and undoes all of this on unbind.
 * ButterKnife.bind in the dialog creates it.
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

public class AskAddProductDialog_ViewBinding implements Unbinder {
  private AskAddProductDialog target;

  private View btnAceptedView;

  private View btnCancelView;

  @UiThread
  public AskAddProductDialog_ViewBinding(AskAddProductDialog target) {
    // Without an explicit view, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskAddProductDialog_ViewBinding(final AskAddProductDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the layout lacks the id, so the layout must contain all three views.
    target.textViewCodeBar = Utils.findRequiredViewAsType(source, R.id.textViewCodeBar, "field 'textViewCodeBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAcepted, "method 'btnAcepted'");
    btnAceptedView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap runs the handler
    // once.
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
    AskAddProductDialog target = this.target;
    // A second unbind fails here, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCodeBar = null;

    // Clearing the listeners stops the views from keeping the dialog reachable.
    btnAceptedView.setOnClickListener(null);
    btnAceptedView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
