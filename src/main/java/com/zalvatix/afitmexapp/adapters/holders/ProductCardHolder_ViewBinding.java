/*
 * Wires ProductCardHolder to its row layout by assigning the name, position and button fields from
 * the row view. Button taps go to btnAssociate and taps on the cardViewRow view go to cardViewRow.
 * unbind clears the three fields and detaches both listeners. target is nulled first, so a second
 * unbind throws IllegalStateException.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class ProductCardHolder_ViewBinding implements Unbinder {
  private ProductCardHolder target;

  private View btnAssociateView;

  private View cardViewRowView;

  @UiThread
  public ProductCardHolder_ViewBinding(final ProductCardHolder target, View source) {
    this.target = target;

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    // The button view is looked up once and serves as both the field value and the click source.
    // The description names both uses for the error raised if the id is missing from the layout.
    View view = Utils.findRequiredView(source, R.id.btnAssociate, "field 'btnAssociate' and method 'btnAssociate'");
    target.btnAssociate = Utils.castView(view, R.id.btnAssociate, "field 'btnAssociate'", Button.class);
    btnAssociateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAssociate(p0);
      }
    });
    target.textViewPosition = Utils.findRequiredViewAsType(source, R.id.textViewPosition, "field 'textViewPosition'", TextView.class);
    // cardViewRow has a click handler but no field, so only the view reference is kept, for unbind
    // to detach.
    view = Utils.findRequiredView(source, R.id.cardViewRow, "method 'cardViewRow'");
    cardViewRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardViewRow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.btnAssociate = null;
    target.textViewPosition = null;

    btnAssociateView.setOnClickListener(null);
    btnAssociateView = null;
    cardViewRowView.setOnClickListener(null);
    cardViewRowView = null;
  }
}
