/*
 * Wires LoginActivity to its layout: it looks up the user and password fields by id and routes
 * login button clicks to buttonLogin. unbind undoes both.
 */
package com.zalvatix.afitmexapp.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View buttonLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.editTextUser = Utils.findRequiredViewAsType(source, R.id.editTextUser, "field 'editTextUser'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonLogin, "method 'buttonLogin'");
    buttonLoginView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posted, so a double tap calls buttonLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextUser = null;
    target.editTextPassword = null;

    // Removing the listener drops the button's reference to the activity.
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
  }
}
