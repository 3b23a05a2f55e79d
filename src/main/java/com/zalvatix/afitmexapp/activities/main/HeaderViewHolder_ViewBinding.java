/*
 * Looks up the four text views of the header view holder inside the given source view and nulls
 * them on unbind.
 */
package com.zalvatix.afitmexapp.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  /**
   * There is only a two-argument constructor because a view holder has no window, so the caller
   * passes the inflated view that holds these ids.
   */
  @UiThread
  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewEmail = Utils.findRequiredViewAsType(source, R.id.textViewEmail, "field 'textViewEmail'", TextView.class);
    target.textViewIsTesting = Utils.findRequiredViewAsType(source, R.id.textViewIsTesting, "field 'textViewIsTesting'", TextView.class);
    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.textViewVersion, "field 'textViewVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.textViewEmail = null;
    target.textViewIsTesting = null;
    target.textViewVersion = null;
  }
}
