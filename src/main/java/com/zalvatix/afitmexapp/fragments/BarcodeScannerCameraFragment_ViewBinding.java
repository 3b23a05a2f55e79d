/*
 * Binds the scanner fragment's views by id when the fragment calls ButterKnife.bind, and wires the
 * mode switch and the flash button to their handler methods. unbind reverses this by clearing the
 * fields and listeners, and it can run only once.
 */
package com.zalvatix.afitmexapp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class BarcodeScannerCameraFragment_ViewBinding implements Unbinder {
  private BarcodeScannerCameraFragment target;

  private View switchAutomaticView;

  private View btnFlashView;

  /**
   * Each lookup fails with a message naming the field when its id is missing from the view or has
   * the wrong type.
   */
  @UiThread
  public BarcodeScannerCameraFragment_ViewBinding(final BarcodeScannerCameraFragment target,
      View source) {
    this.target = target;

    View view;
    target.contentCameraScan = Utils.findRequiredViewAsType(source, R.id.contentCameraScan, "field 'contentCameraScan'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.switchAutomatic, "field 'switchAutomatic' and method 'switchAutomatic'");
    target.switchAutomatic = Utils.castView(view, R.id.switchAutomatic, "field 'switchAutomatic'", Switch.class);
    switchAutomaticView = view;
    // ButterKnife's debouncing listener drops a click that follows another one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchAutomatic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFlash, "field 'btnFlash' and method 'btnFlash'");
    target.btnFlash = Utils.castView(view, R.id.btnFlash, "field 'btnFlash'", ImageView.class);
    btnFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFlash();
      }
    });
    target.listOfProduct = Utils.findRequiredViewAsType(source, R.id.listOfProduct, "field 'listOfProduct'", RecyclerView.class);
    target.textViewRequestClose = Utils.findRequiredViewAsType(source, R.id.textViewRequestClose, "field 'textViewRequestClose'", TextView.class);
  }

  /**
   * A second call throws, because target is already null. Clearing the listeners releases the
   * views' references back to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    BarcodeScannerCameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentCameraScan = null;
    target.switchAutomatic = null;
    target.btnFlash = null;
    target.listOfProduct = null;
    target.textViewRequestClose = null;

    switchAutomaticView.setOnClickListener(null);
    switchAutomaticView = null;
    btnFlashView.setOnClickListener(null);
    btnFlashView = null;
  }
}
