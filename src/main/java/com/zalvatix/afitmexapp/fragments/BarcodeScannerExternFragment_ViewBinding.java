/*
 * Connects the scanner fragment's view fields and click handlers to the views of its inflated
 * layout. The constructor looks up each view by id, fails if one is missing or has the wrong type,
 * and wires the switch and both buttons to the fragment's handler methods. The three clickable
 * views are kept so that unbind can detach their listeners. Calling unbind nulls every bound field
 * on the fragment, and calling it a second time throws.
 */
package com.zalvatix.afitmexapp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class BarcodeScannerExternFragment_ViewBinding implements Unbinder {
  private BarcodeScannerExternFragment target;

  private View switchAutomaticView;
  private View btnShowProductsView;
  private View btnFinishView;

  /**
   * Must run on the main thread with the fragment's inflated root view. It is called through
   * ButterKnife.bind in onCreateView, and every bound field is set before that call returns.
   */
  @UiThread
  public BarcodeScannerExternFragment_ViewBinding(final BarcodeScannerExternFragment target, View source) {
    this.target = target;

    target.editTextScan = Utils.findRequiredViewAsType(source, R.id.editTextScan, "field 'editTextScan'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.switchAutomatic, "field 'switchAutomatic' and method 'switchAutomatic'");
    target.switchAutomatic = Utils.castView(view, R.id.switchAutomatic, "field 'switchAutomatic'", Switch.class);
    switchAutomaticView = view;
    // A debouncing listener ignores rapid repeat clicks, so a double tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchAutomatic(p0);
      }
    });
    target.listOfProduct = Utils.findRequiredViewAsType(source, R.id.listOfProduct, "field 'listOfProduct'", RecyclerView.class);
    target.textViewArea = Utils.findRequiredViewAsType(source, R.id.textViewArea, "field 'textViewArea'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.imageViewType = Utils.findRequiredViewAsType(source, R.id.imageViewType, "field 'imageViewType'", ImageView.class);
    target.textViewStock = Utils.findRequiredViewAsType(source, R.id.textViewStock, "field 'textViewStock'", TextView.class);
    target.textViewRequestClose = Utils.findRequiredViewAsType(source, R.id.textViewRequestClose, "field 'textViewRequestClose'", TextView.class);
    target.textViewTotalSumaPartidas = Utils.findRequiredViewAsType(source, R.id.textViewTotalSumaPartidas, "field 'textViewTotalSumaPartidas'", TextView.class);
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

  /**
   * Once this runs, any later use of the fragment's view fields meets null. The listeners are
   * removed so the views no longer call into the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    BarcodeScannerExternFragment target = this.target;
    // Clearing target first makes a repeated call fail here instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextScan = null;
    target.switchAutomatic = null;
    target.listOfProduct = null;
    target.textViewArea = null;
    target.textViewDate = null;
    target.imageViewType = null;
    target.textViewStock = null;
    target.textViewRequestClose = null;
    target.textViewTotalSumaPartidas = null;

    switchAutomaticView.setOnClickListener(null);
    switchAutomaticView = null;
    btnShowProductsView.setOnClickListener(null);
    btnShowProductsView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
