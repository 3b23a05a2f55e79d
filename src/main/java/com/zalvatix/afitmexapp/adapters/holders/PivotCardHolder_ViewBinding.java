/*
 * Fills the five view fields of a PivotCardHolder from its row view: scanned code, name, position,
 * quantity and an upload image. unbind clears them.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class PivotCardHolder_ViewBinding implements Unbinder {
  private PivotCardHolder target;

  /**
   * Takes a source view because a view holder has no window, so its inflated row view is passed
   * in.
   */
  @UiThread
  public PivotCardHolder_ViewBinding(PivotCardHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is of another type.
    target.textViewCodeScan = Utils.findRequiredViewAsType(source, R.id.textViewCodeScan, "field 'textViewCodeScan'", TextView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewPosition = Utils.findRequiredViewAsType(source, R.id.textViewPosition, "field 'textViewPosition'", TextView.class);
    target.textViewQuantity = Utils.findRequiredViewAsType(source, R.id.textViewQuantity, "field 'textViewQuantity'", TextView.class);
    target.imageViewUpload = Utils.findRequiredViewAsType(source, R.id.imageViewUpload, "field 'imageViewUpload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PivotCardHolder target = this.target;
    // The first unbind nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCodeScan = null;
    target.textViewName = null;
    target.textViewPosition = null;
    target.textViewQuantity = null;
    target.imageViewUpload = null;
  }
}
