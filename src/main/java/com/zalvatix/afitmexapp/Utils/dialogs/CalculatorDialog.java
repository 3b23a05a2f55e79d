/*
 * Shows a keypad dialog that builds an arithmetic expression line by line, with each operator
 * written as a space, the symbol and a line break. After every key it evaluates the expression
 * with Javaluator's DoubleEvaluator. The input text holds the whole expression, while expresionAux
 * mirrors only the operand after the last operator, so the decimal-point and backspace logic can
 * look at the current number alone. On accept, the ICalculator given to the constructor receives a
 * positive finite value, and the one passed to setOnClickListener receives it as a string. Cancel
 * reports through the constructor's ICalculator.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fathzer.soft.javaluator.DoubleEvaluator;
import com.zalvatix.afitmexapp.R;

public class CalculatorDialog extends AlertDialog {

    @BindView(R.id.textViewInput)
    TextView textViewInput;
    @BindView(R.id.textViewresult)
    TextView textViewresult;
    @BindView(R.id.textViewNameProduct)
    TextView textViewNameProduct;
    private Unbinder unbinder;

    private final Context context;
    /**
     * Receives the result as a string on accept; iCalculator, from the constructor, receives the
     * number and cancellations.
     */
    private ICalculator onClickListener;
    /**
     * Last evaluated value; 1 is what an empty expression shows.
     */
    private Double resultado = 1d;
    /**
     * Text of the operand being typed since the last operator, e.g. 3.5 when the input reads 12 +
     * followed by a line break and 3.5.
     */
    private String expresionAux = "";
    private ICalculator iCalculator;

    public CalculatorDialog(Context context, ICalculator iCalculator, String nameProduct) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.calculator_dialog, null);
        setView(view);
        this.iCalculator = iCalculator;
        unbinder = ButterKnife.bind(this, view);
        textViewInput.setMovementMethod(new ScrollingMovementMethod());
        textViewNameProduct.setText(nameProduct);
        // Starts from a cleared state, which shows = 1.
        btnAC();
        setCancelable(false);
    }

    @OnClick(R.id.btnAC)
    public void btnAC() {
        textViewInput.setText("");
        expresionAux = "";
        resultado = 1d;
        textViewresult.setText(String.format("= %.0f", resultado));
    }

    @OnClick(R.id.imageViewBack)
    public void imageViewBack() {
        String expresion = textViewInput.getText().toString();
        if (expresion.length() > 0) {
            // A trailing operator is removed as one three-character unit, and expresionAux is
            // restored to the operand on the line before it, e.g. 12, line break, + back to 12.
            if (expresion.endsWith(" /\n") || expresion.endsWith(" *\n") || expresion.endsWith(" +\n") || expresion.endsWith(" -\n")) {
                expresion = expresion.substring(0, expresion.length() - 3);
                int idx = expresion.lastIndexOf("\n");
                if (idx == -1)
                    expresionAux = expresion;
                else
                    expresionAux = expresion.substring(idx + 1, expresion.length());
            } else {
                expresion = expresion.substring(0, expresion.length() - 1);
                // Otherwise one character comes off both the text and the current operand.
                expresionAux = expresionAux.substring(0, expresionAux.length() - 1);
            }
            textViewInput.setText(expresion);
            result();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        unbinder.unbind();

        super.onDetachedFromWindow();
    }

    @OnClick(R.id.btn8)
    public void btn8() {
        // Each digit key appends to both the display and the current operand, then re-evaluates.
        textViewInput.setText(textViewInput.getText() + "8");
        expresionAux += "8";
        result();
    }

    @OnClick(R.id.btn9)
    public void btn9() {
        textViewInput.setText(textViewInput.getText() + "9");
        expresionAux += "9";
        result();
    }

    @OnClick(R.id.btn4)
    public void btn4() {
        textViewInput.setText(textViewInput.getText() + "4");
        expresionAux += "4";
        result();
    }

    @OnClick(R.id.btn5)
    public void btn5() {
        textViewInput.setText(textViewInput.getText() + "5");
        expresionAux += "5";
        result();
    }

    @OnClick(R.id.btn6)
    public void btn6() {
        textViewInput.setText(textViewInput.getText() + "6");
        expresionAux += "6";
        result();
    }

    @OnClick(R.id.btn2)
    public void btn2() {
        textViewInput.setText(textViewInput.getText() + "2");
        expresionAux += "2";
        result();
    }

    @OnClick(R.id.btn3)
    public void btn3() {
        textViewInput.setText(textViewInput.getText() + "3");
        expresionAux += "3";
        result();
    }

    @OnClick(R.id.btn0)
    public void btn0() {
        textViewInput.setText(textViewInput.getText() + "0");
        expresionAux += "0";
        result();
    }

    @OnClick(R.id.btn1)
    public void btn1() {
        textViewInput.setText(textViewInput.getText() + "1");
        expresionAux += "1";
        result();

    }

    @OnClick(R.id.btn7)
    public void btn7() {
        textViewInput.setText(textViewInput.getText() + "7");
        expresionAux += "7";
        result();
    }

    @OnClick(R.id.btnPlus)
    public void btnPlus() {
        if (isValid("+")) {
            textViewInput.setText(textViewInput.getText() + " +\n");
            // An operator ends the current operand, so a following dot starts a fresh number.
            expresionAux = "";
            result();
        }
    }

    @OnClick(R.id.btnDiv)
    public void btnDiv() {
        if (isValid("/")) {
            textViewInput.setText(textViewInput.getText() + " /\n");
            expresionAux = "";
            result();
        }
    }

    @OnClick(R.id.btnRest)
    public void btnRest() {
        if (isValid("-")) {
            textViewInput.setText(textViewInput.getText() + " -\n");
            expresionAux = "";
            result();
        }
    }

    @OnClick(R.id.btnDot)
    public void btnDot() {
        // A dot typed with no operand yet becomes 0., and the check below then skips because the
        // operand now has a dot.
        if(expresionAux.length() == 0){
            textViewInput.setText(textViewInput.getText() + "0.");
            expresionAux += "0.";
        }

        // Allows only one decimal point per operand.
        if (!expresionAux.contains(".")) {
            textViewInput.setText(textViewInput.getText() + ".");
            expresionAux += ".";
        }

        result();
    }

    @OnClick(R.id.btnMult)
    public void btnMult() {
        if (isValid("*")) {
            textViewInput.setText(textViewInput.getText() + " *\n");
            expresionAux = "";
            result();
        }

    }

    @OnClick(R.id.btnAcept)
    public void btnAcept() {

        if (iCalculator == null) return;

        // Only a positive, finite result reaches iCalculator.result. A zero result closes the
        // dialog and reports only through onClickListener. Negatives, infinities or NaN keep the
        // dialog open and show a warning toast.
        if (resultado > 0 && !resultado.isInfinite()) {
            iCalculator.result(resultado);
            try {
                // Exceptions from onClickListener, including when it was never set, are ignored so
                // the dialog still closes.
                onClickListener.OnClick(resultado.toString());
            } catch (Exception ignore) {
            }
            dismiss();
        } else {
            if (resultado == 0) {
                try {
                    onClickListener.OnClick(resultado.toString());
                } catch (Exception ignore) {
                }
                dismiss();
            } else {
                Toast.makeText(context, "El resultado debé ser mayor a 0", Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        // Without an ICalculator, cancel does nothing and the dialog stays open.
        if (iCalculator != null) {
            iCalculator.cancel();
            dismiss();
        }

    }

    /**
     * Replaces a trailing operator instead of stacking a second one, e.g. 7 + then * gives 7 *,
     * and refuses an operator on empty input.
     */
    private boolean isValid(String operador) {
        boolean flag = true;
        String expresion = textViewInput.getText().toString();
        if (expresion.endsWith(" /\n") || expresion.endsWith(" *\n") || expresion.endsWith(" +\n") || expresion.endsWith(" -\n")) {
            textViewInput.setText(textViewInput.getText().toString().substring(0, expresion.length() - 3));
        } else if (expresion.length() == 0)
            flag = false;

        return flag;
    }

    private void result() {
        String expresion = textViewInput.getText().toString();
        boolean flag = false;
        // Strips trailing operators and dots repeatedly until neither remains, so an unfinished
        // entry such as 12 +, line break, 3. is evaluated as 12 + 3.
        while (!flag) {
            int cont = 0;
            if (expresion.endsWith(" /\n") || expresion.endsWith(" *\n") || expresion.endsWith(" +\n") || expresion.endsWith(" -\n")) {
                expresion = expresion.substring(0, expresion.length() - 3);
                cont++;
            }
            if (expresion.endsWith(".")) {
                expresion = expresion.substring(0, expresion.length() - 1);
                cont++;
            }
            if (cont == 0)
                flag = true;

        }

        if(expresion.length() > 0){
            DoubleEvaluator evaluator = new DoubleEvaluator();
            resultado = evaluator.evaluate(expresion);
        }else{
            // Empty input resets the value to 1 and rewrites the display from expresionAux.
            resultado = 1d;
            textViewInput.setText(expresionAux);
        }
        // Shown with two decimals, whereas btnAC shows 1 without them.
        textViewresult.setText(String.format("= %.2f", resultado));
    }

    public interface ICalculator {

        /*
        Pasa el valor del resultado  de la operacion
         */
        void OnClick(String operacion);

        /*
        Regresa el valor del resultado de la operacion un double
         */
        void result(Double resultado);

        /*
        Al regresar sin hacer la operacion
         */
        void cancel();
    }

    public void setOnClickListener(ICalculator onClickListener) {
        this.onClickListener = onClickListener;
    }
}
