/*
 * Finds CodeCardHolder's two TextViews by id in the source view and writes them into the holder.
 * unbind clears them again, and it may be called only once.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class CodeCardHolder_ViewBinding implements Unbinder {
  private CodeCardHolder target;

  @UiThread
  public CodeCardHolder_ViewBinding(CodeCardHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view is not a
    // TextView, so a layout mismatch fails at bind time.
    target.textViewCode = Utils.findRequiredViewAsType(source, R.id.textViewCode, "field 'textViewCode'", TextView.class);
    target.textViewMultipler = Utils.findRequiredViewAsType(source, R.id.textViewMultipler, "field 'textViewMultipler'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeCardHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCode = null;
    target.textViewMultipler = null;
  }
}
