/*
 * Connects AddProductActivity's six EditText fields and its save button to views looked up by id,
 * and later undoes that. The one-argument constructor searches the activity window's decor view.
 * The two-argument one fills each field and routes taps on the save button to btnSave. unbind
 * clears the activity's fields and the button listener so the views can be released.
 */
package com.zalvatix.afitmexapp.activities.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class AddProductActivity_ViewBinding implements Unbinder {
  private AddProductActivity target;

  /**
   * Kept so unbind can remove the click listener after the target is cleared.
   */
  private View btnSaveView;

  @UiThread
  public AddProductActivity_ViewBinding(AddProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddProductActivity_ViewBinding(final AddProductActivity target, View source) {
    this.target = target;

    View view;
    target.editTextCode1 = Utils.findRequiredViewAsType(source, R.id.editTextCode1, "field 'editTextCode1'", EditText.class);
    target.editTextMultiplier1 = Utils.findRequiredViewAsType(source, R.id.editTextMultiplier1, "field 'editTextMultiplier1'", EditText.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'editTextName'", EditText.class);
    target.editTextUnitCost = Utils.findRequiredViewAsType(source, R.id.editTextUnitCost, "field 'editTextUnitCost'", EditText.class);
    target.editTextWeight = Utils.findRequiredViewAsType(source, R.id.editTextWeight, "field 'editTextWeight'", EditText.class);
    target.editTextVolume = Utils.findRequiredViewAsType(source, R.id.editTextVolume, "field 'editTextVolume'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'btnSave'");
    btnSaveView = view;
    // The debouncing listener drops repeat taps until the main thread has run its posted reset, so
    // a quick double tap does not run btnSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProductActivity target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextCode1 = null;
    target.editTextMultiplier1 = null;
    target.editTextName = null;
    target.editTextUnitCost = null;
    target.editTextWeight = null;
    target.editTextVolume = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
