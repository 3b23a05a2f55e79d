/*
 * Looks up six child views of a precounting card by id and stores them in the holder's fields,
 * then sends taps on the whole card view to the holder's clickCard. The constructor has to run
 * before any of those fields are read. unbind reverses the constructor: it clears the fields and
 * detaches the listener, and it can run only once.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class PrecountingCardHolder_ViewBinding implements Unbinder {
  private PrecountingCardHolder target;

  /**
   * The root view is kept here because unbind must remove the click listener that was set on it.
   */
  private View viewSource;

  @UiThread
  public PrecountingCardHolder_ViewBinding(final PrecountingCardHolder target, View source) {
    this.target = target;

    target.textViewArea = Utils.findRequiredViewAsType(source, R.id.textViewArea, "field 'textViewArea'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.imageViewUpload = Utils.findRequiredViewAsType(source, R.id.imageViewUpload, "field 'imageViewUpload'", ImageView.class);
    target.imageViewType = Utils.findRequiredViewAsType(source, R.id.imageViewType, "field 'imageViewType'", ImageView.class);
    target.textViewStock = Utils.findRequiredViewAsType(source, R.id.textViewStock, "field 'textViewStock'", TextView.class);
    target.textViewRequestClose = Utils.findRequiredViewAsType(source, R.id.textViewRequestClose, "field 'textViewRequestClose'", TextView.class);
    viewSource = source;
    // The card root itself is the click source, so the view that clickCard receives is the whole
    // row and not one of the child views.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCard(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrecountingCardHolder target = this.target;
    // target is set to null before the fields are cleared, so a second call to unbind stops here
    // with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewArea = null;
    target.textViewDate = null;
    target.imageViewUpload = null;
    target.imageViewType = null;
    target.textViewStock = null;
    target.textViewRequestClose = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
