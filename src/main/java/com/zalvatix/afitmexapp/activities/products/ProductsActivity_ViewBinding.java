/*
 * Binds ProductsActivity's product RecyclerView by id and clears the field on unbind.
 */
package com.zalvatix.afitmexapp.activities.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class ProductsActivity_ViewBinding implements Unbinder {
  private ProductsActivity target;

  @UiThread
  public ProductsActivity_ViewBinding(ProductsActivity target) {
    // Searches the activity's decor view, so setContentView must come before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductsActivity_ViewBinding(ProductsActivity target, View source) {
    this.target = target;

    // Throws if listOfProduct is absent or is not a RecyclerView.
    target.listOfProduct = Utils.findRequiredViewAsType(source, R.id.listOfProduct, "field 'listOfProduct'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsActivity target = this.target;
    // Only the first unbind succeeds; the next one finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listOfProduct = null;
  }
}
