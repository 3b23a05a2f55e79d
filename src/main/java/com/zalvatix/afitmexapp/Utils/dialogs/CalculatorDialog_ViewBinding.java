/*
 * Connects a CalculatorDialog to its views. The two-argument constructor looks up three TextViews
 * by resource id and stores them in the dialog's fields. It then finds each key view and attaches
 * a click listener that calls the dialog method of the same name. The binding keeps its own
 * reference to each clicked view so that unbind() can remove the listeners later. Construct once
 * on the UI thread and unbind once; the dialog's text fields are set only between those two calls.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatix.afitmexapp.R;

public class CalculatorDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled and whose methods receive clicks; unbind() sets it to null,
   * which is how a second unbind() call is detected.
   */
  private CalculatorDialog target;

  /**
   * Views that carry a click listener, kept only so unbind() can detach it; the three TextViews
   * are not kept here because they live in the dialog's own fields.
   */
  private View btnACView;
  private View imageViewBackView;
  private View btn8View;
  private View btn9View;
  private View btn4View;
  private View btn5View;
  private View btn6View;
  private View btn2View;
  private View btn3View;
  private View btn0View;
  private View btn1View;
  private View btn7View;
  private View btnPlusView;
  private View btnDivView;
  private View btnRestView;
  private View btnDotView;
  private View btnMultView;
  private View btnAceptView;
  private View btnCancelView;

  /**
   * Searches the whole decor view of the dialog's window, so every id looked up below must be
   * present there when this runs.
   */
  @UiThread
  public CalculatorDialog_ViewBinding(CalculatorDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife.bind(target, source) reaches this signature, which lets a dialog bind a layout it
   * inflated itself before that layout is in a window.
   */
  @UiThread
  public CalculatorDialog_ViewBinding(final CalculatorDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in the quoted text, if
    // the id is absent under source or the view is not a TextView; the throw stops the constructor
    // before later fields and listeners are set.
    target.textViewInput = Utils.findRequiredViewAsType(source, R.id.textViewInput, "field 'textViewInput'", TextView.class);
    target.textViewresult = Utils.findRequiredViewAsType(source, R.id.textViewresult, "field 'textViewresult'", TextView.class);
    target.textViewNameProduct = Utils.findRequiredViewAsType(source, R.id.textViewNameProduct, "field 'textViewNameProduct'", TextView.class);
    View view;
    // Only presence is checked here, not type, since any View can take a click listener; the
    // quoted text names the dialog method in the error message.
    view = Utils.findRequiredView(source, R.id.btnAC, "method 'btnAC'");
    btnACView = view;
    // The debouncing guard is shared by all such listeners, so after one tap, further taps on this
    // key or any other are dropped until the main thread re-enables it; a fast double tap calls
    // btnAC() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAC();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'imageViewBack'");
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageViewBack();
      }
    });
    // The digit keys are bound in no numeric order; the order only decides which missing id is
    // reported first, since each lookup and listener is independent.
    view = Utils.findRequiredView(source, R.id.btn8, "method 'btn8'");
    btn8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn8();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn9, "method 'btn9'");
    btn9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn9();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn4, "method 'btn4'");
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn4();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn5, "method 'btn5'");
    btn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn5();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn6, "method 'btn6'");
    btn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn6();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'btn2'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "method 'btn3'");
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn3();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn0, "method 'btn0'");
    btn0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn0();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1, "method 'btn1'");
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn7, "method 'btn7'");
    btn7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn7();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlus, "method 'btnPlus'");
    btnPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDiv, "method 'btnDiv'");
    btnDivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDiv();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRest, "method 'btnRest'");
    btnRestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDot, "method 'btnDot'");
    btnDotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDot();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMult, "method 'btnMult'");
    btnMultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMult();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAcept, "method 'btnAcept'");
    btnAceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAcept();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'btnCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorDialog target = this.target;
    // A null target means unbind() already ran, and a second call throws rather than touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's three TextView fields are null, so dialog code that reads them after
    // unbind() gets a NullPointerException.
    target.textViewInput = null;
    target.textViewresult = null;
    target.textViewNameProduct = null;

    // Removing the listener releases the anonymous class that captures the dialog, and nulling the
    // field leaves the binding holding no views.
    btnACView.setOnClickListener(null);
    btnACView = null;
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
    btn8View.setOnClickListener(null);
    btn8View = null;
    btn9View.setOnClickListener(null);
    btn9View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
    btn5View.setOnClickListener(null);
    btn5View = null;
    btn6View.setOnClickListener(null);
    btn6View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn0View.setOnClickListener(null);
    btn0View = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn7View.setOnClickListener(null);
    btn7View = null;
    btnPlusView.setOnClickListener(null);
    btnPlusView = null;
    btnDivView.setOnClickListener(null);
    btnDivView = null;
    btnRestView.setOnClickListener(null);
    btnRestView = null;
    btnDotView.setOnClickListener(null);
    btnDotView = null;
    btnMultView.setOnClickListener(null);
    btnMultView = null;
    btnAceptView.setOnClickListener(null);
    btnAceptView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
