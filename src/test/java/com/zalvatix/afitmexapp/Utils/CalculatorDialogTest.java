/*
 * Drives the calculator dialog by clicking its buttons and reads its two text views to check how
 * input is built, evaluated and accepted. open() builds a fresh dialog whose callbacks append to
 * outcomes. press() clicks buttons with the main looper idled around each click. shows() compares
 * the input text and the result text.
 */
package com.zalvatix.afitmexapp.Utils;

import android.app.Activity;
import android.widget.TextView;

import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.dialogs.CalculatorDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalculatorDialogTest extends AppTest {

    /**
     * Holds each accepted result and each "cancel" in order, across every dialog one test opens.
     */
    private final List<Object> outcomes = new ArrayList<>();
    private CalculatorDialog dialog;

    private void open() {
        dialog = new CalculatorDialog(Robolectric.setupActivity(Activity.class), new CalculatorDialog.ICalculator() {
            @Override
            public void OnClick(String operacion) {
            }

            @Override
            public void result(Double resultado) {
                outcomes.add(resultado);
            }

            @Override
            public void cancel() {
                outcomes.add("cancel");
            }
        }, "Agua natural 1 L");
        dialog.show();
    }

    private void press(int... ids) {
        for (int id : ids) {
            // Idling before each click lets work posted by the previous click finish first, so
            // every click sees the updated text.
            shadowOf(getMainLooper()).idle();
            dialog.findViewById(id).performClick();
        }
        shadowOf(getMainLooper()).idle();
    }

    private void shows(String input, String result) {
        assertEquals(input, ((TextView) dialog.findViewById(R.id.textViewInput)).getText().toString());
        assertEquals(result, ((TextView) dialog.findViewById(R.id.textViewresult)).getText().toString());
    }

    @Test
    public void operatorsReplaceEachOtherAndDotStartsOperandOnce() {
        open();
        shows("", "= 1");
        press(R.id.btnPlus);
        shows("", "= 1");
        // Trace: 5 then + gives "5 +", and * replaces that + instead of adding a second operator.
        press(R.id.btn5, R.id.btnPlus, R.id.btnMult);
        shows("5 *\n", "= 5.00");
        // A dot on an empty operand starts it as "0.", and the second dot is ignored, so 5 * 0.5 =
        // 2.50.
        press(R.id.btnDot, R.id.btnDot, R.id.btn5);
        shows("5 *\n0.5", "= 2.50");
        press(R.id.btnRest, R.id.btn4);
        shows("5 *\n0.5 -\n4", "= -1.50");
    }

    @Test
    public void backErasesDigitsAndOperatorsAndAllClearStartsOver() {
        open();
        // Back after the 3 removes only the 3, leaving the operator line "12 +" with a result of
        // 12.00.
        press(R.id.btn1, R.id.btn2, R.id.btnPlus, R.id.btn3, R.id.imageViewBack);
        shows("12 +\n", "= 12.00");
        press(R.id.imageViewBack, R.id.imageViewBack);
        shows("1", "= 1.00");
        press(R.id.btnAC);
        shows("", "= 1");
        press(R.id.btnDot, R.id.btn5);
        shows("0.5", "= 0.50");
        // Trace: the input reaches "0.5 +\n2 /\n", the two backs drop the / and the 2, and .5
        // again starts as 0.5, so 0.5 + 0.5 = 1.00.
        press(R.id.btnPlus, R.id.btn2, R.id.btnDiv, R.id.imageViewBack, R.id.imageViewBack, R.id.btnDot, R.id.btn5);
        shows("0.5 +\n0.5", "= 1.00");
    }

    @Test
    public void acceptTakesOnlyAPositiveFiniteResult() {
        open();
        // 2 - 5 = -3 is refused with a toast, and 5 / 0 below is refused as well, leaving the
        // dialog open with two toasts shown. Accepting 0 closes the dialog but adds nothing to
        // outcomes.
        press(R.id.btn2, R.id.btnRest, R.id.btn5, R.id.btnAcept);
        assertEquals("El resultado debé ser mayor a 0", ShadowToast.getTextOfLatestToast());
        press(R.id.btnAC, R.id.btn5, R.id.btnDiv, R.id.btn0, R.id.btnAcept);
        assertTrue(dialog.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        press(R.id.btnAC, R.id.btn3, R.id.btnMult, R.id.btn4, R.id.btnAcept);
        assertFalse(dialog.isShowing());
        open();
        press(R.id.btn0, R.id.btnAcept);
        assertFalse(dialog.isShowing());
        open();
        press(R.id.btnCancel);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(12.0, "cancel"), outcomes);
    }
}
