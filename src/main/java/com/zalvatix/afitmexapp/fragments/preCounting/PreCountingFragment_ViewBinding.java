/*
 * Connects PreCountingFragment's list and add-button fields to the inflated layout and routes the
 * button's clicks to its btnAddPrecounting method. The constructor looks up each view by id and
 * fails if one is missing. unbind clears the fields and the listener so the fragment stops
 * referencing its views.
 */
package com.zalvatix.afitmexapp.fragments.preCounting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class PreCountingFragment_ViewBinding implements Unbinder {
  private PreCountingFragment target;

  private View btnAddPrecountingView;

  @UiThread
  public PreCountingFragment_ViewBinding(final PreCountingFragment target, View source) {
    this.target = target;

    target.listOfPreCounts = Utils.findRequiredViewAsType(source, R.id.listOfPreCounts, "field 'listOfPreCounts'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnAddPrecounting, "field 'btnAddPrecounting' and method 'btnAddPrecounting'");
    target.btnAddPrecounting = Utils.castView(view, R.id.btnAddPrecounting, "field 'btnAddPrecounting'", FloatingActionButton.class);
    btnAddPrecountingView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the first one is handled,
    // so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAddPrecounting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreCountingFragment target = this.target;
    // Nulling target first makes any later unbind call throw, so the bindings are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listOfPreCounts = null;
    target.btnAddPrecounting = null;

    btnAddPrecountingView.setOnClickListener(null);
    btnAddPrecountingView = null;
  }
}
