/*
 * Connects ScannerAreaActivity's two view fields to its layout and routes flash-button clicks to
 * btnFlash(); unbind undoes both steps. The activity's ButterKnife.bind call creates it, and
 * onDestroy calls unbind.
 */
package com.zalvatix.afitmexapp.activities.escaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class ScannerAreaActivity_ViewBinding implements Unbinder {
  private ScannerAreaActivity target;

  private View btnFlashView;

  @UiThread
  public ScannerAreaActivity_ViewBinding(ScannerAreaActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerAreaActivity_ViewBinding(final ScannerAreaActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing from the layout, with the quoted description in the
    // message.
    target.contentCameraScan = Utils.findRequiredViewAsType(source, R.id.contentCameraScan, "field 'contentCameraScan'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnFlash, "field 'btnFlash' and method 'btnFlash'");
    target.btnFlash = Utils.castView(view, R.id.btnFlash, "field 'btnFlash'", ImageView.class);
    btnFlashView = view;
    // The debouncing listener ignores clicks that arrive too quickly after one already being
    // handled, so a double tap does not toggle the flash twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFlash();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScannerAreaActivity target = this.target;
    // A second unbind fails because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentCameraScan = null;
    target.btnFlash = null;

    // Dropping the listener stops the button from keeping a reference to the activity.
    btnFlashView.setOnClickListener(null);
    btnFlashView = null;
  }
}
