/*
 * Binds DetailPrecountingActivity's six view fields and three button handlers under a source view,
 * and undoes this in unbind. btnOpenScaner is both a field and a click target, so one lookup
 * serves both. Each button gets a DebouncingOnClickListener that forwards to the same-named
 * activity method. The button views are kept here so unbind can remove those listeners. unbind
 * nulls target first, so a second call throws IllegalStateException.
 */
package com.zalvatix.afitmexapp.activities.detailPrecounting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class DetailPrecountingActivity_ViewBinding implements Unbinder {
  private DetailPrecountingActivity target;

  private View btnOpenScanerView;

  private View btnShowProductsView;

  private View btnFinishView;

  @UiThread
  public DetailPrecountingActivity_ViewBinding(DetailPrecountingActivity target) {
    // Uses the window's decor view, which is why the activity calls ButterKnife.bind only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailPrecountingActivity_ViewBinding(final DetailPrecountingActivity target,
      View source) {
    this.target = target;

    target.listOfProduct = Utils.findRequiredViewAsType(source, R.id.listOfProduct, "field 'listOfProduct'", RecyclerView.class);
    target.textViewArea = Utils.findRequiredViewAsType(source, R.id.textViewArea, "field 'textViewArea'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    // One lookup serves both roles. castView then checks that the view is a Button, and it throws
    // if not.
    View view = Utils.findRequiredView(source, R.id.btnOpenScaner, "field 'btnOpenScaner' and method 'btnOpenScaner'");
    target.btnOpenScaner = Utils.castView(view, R.id.btnOpenScaner, "field 'btnOpenScaner'", Button.class);
    btnOpenScanerView = view;
    // The debouncing listener drops a rapid repeat click. For example, a double tap on btnFinish
    // opens only one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOpenScaner();
      }
    });
    target.imageViewType = Utils.findRequiredViewAsType(source, R.id.imageViewType, "field 'imageViewType'", ImageView.class);
    target.textViewStock = Utils.findRequiredViewAsType(source, R.id.textViewStock, "field 'textViewStock'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnShowProducts, "method 'btnShowProducts'");
    btnShowProductsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnShowProducts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFinish, "method 'btnFinish'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailPrecountingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views once bindings are released.
    target.listOfProduct = null;
    target.textViewArea = null;
    target.textViewDate = null;
    target.btnOpenScaner = null;
    target.imageViewType = null;
    target.textViewStock = null;

    // Removing listeners drops the anonymous classes, which still reference the activity through
    // target.
    btnOpenScanerView.setOnClickListener(null);
    btnOpenScanerView = null;
    btnShowProductsView.setOnClickListener(null);
    btnShowProductsView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
