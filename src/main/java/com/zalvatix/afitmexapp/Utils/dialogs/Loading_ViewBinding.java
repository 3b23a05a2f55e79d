/*
 * Binds the two views of a Loading dialog into its fields and clears them on unbind; the
 * one-argument constructor searches the dialog window's decor view.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class Loading_ViewBinding implements Unbinder {
  private Loading target;

  @UiThread
  public Loading_ViewBinding(Loading target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Loading_ViewBinding(Loading target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // failure shows at bind time.
    target.progressBarStocktaking = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBarStocktaking'", ProgressBar.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'textViewMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Loading target = this.target;
    // The first unbind nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarStocktaking = null;
    target.textViewMessage = null;
  }
}
