/*
 * Connects AssociateActivity's floating button and code list to views found by id, and undoes that
 * in unbind. Taps on the button reach btnAssociatedCode through a debouncing listener that drops
 * quick repeat taps.
 */
package com.zalvatix.afitmexapp.activities.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class AssociateActivity_ViewBinding implements Unbinder {
  private AssociateActivity target;

  private View btnAssociatedCodeView;

  @UiThread
  public AssociateActivity_ViewBinding(AssociateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociateActivity_ViewBinding(final AssociateActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.btnAssociatedCode, "field 'btnAssociatedCode' and method 'btnAssociatedCode'");
    target.btnAssociatedCode = Utils.castView(view, R.id.btnAssociatedCode, "field 'btnAssociatedCode'", FloatingActionButton.class);
    btnAssociatedCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAssociatedCode();
      }
    });
    target.listOfCodes = Utils.findRequiredViewAsType(source, R.id.listOfCodes, "field 'listOfCodes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociateActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than null the fields again. The
    // listener is removed so the view no longer calls back into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAssociatedCode = null;
    target.listOfCodes = null;

    btnAssociatedCodeView.setOnClickListener(null);
    btnAssociatedCodeView = null;
  }
}
