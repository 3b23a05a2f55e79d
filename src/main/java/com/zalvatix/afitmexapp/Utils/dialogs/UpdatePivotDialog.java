/*
 * Edits a pivot's quantity for a product and reports the new value with a code telling the caller
 * whether to adjust or update. The constructor loads the pivot through PivotService.get, prefills
 * the quantity, focuses the field and forces the soft keyboard open. Accept and cancel both hide
 * the keyboard before dismissing. The TypeAccion passed in picks the action code, and the product
 * uuid is handed back unchanged.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;

public class UpdatePivotDialog extends AlertDialog {

    @BindView(R.id.textViewNameProduct)
    TextView textViewNameProduct;
    @BindView(R.id.editTextQuantity)
    EditText editTextQuantity;
    private final String uuidPivot;
    /**
     * ADJUST maps to ACTION_OK_ADJUST, while UPDATE and UPDATE_ADJUST both map to
     * ACTION_OK_UPDATE.
     */
    private TypeAccion typeAccion;
    private OnClickListener onClickListener;
    private final PivotDB pivotDB;
    @BindView(R.id.textViewError)
    TextView textViewError;
    public static final int ACTION_OK_UPDATE = 1;
    public static final int ACTION_OK_ADJUST = 2;
    private Unbinder unbinder;
    /**
     * Not read here; it is only passed back through the listener.
     */
    private final String uuidProduct;

    public enum TypeAccion {
        ADJUST,
        UPDATE,
        UPDATE_ADJUST
    }

    public UpdatePivotDialog(Context context, String uuidPivot, String nameProduct, String uuidProduct, TypeAccion typeAccion) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.update_pivot_dialog,null);
        setView(view);
        this.uuidPivot = uuidPivot;
        setCancelable(false);
        this.uuidProduct = uuidProduct;
        this.typeAccion = typeAccion;
        unbinder = ButterKnife.bind(this, view);
        pivotDB = PivotService.get(uuidPivot);
        textViewNameProduct.setText(nameProduct);
        // A zero quantity leaves the field empty, so the user types a fresh value instead of
        // editing a 0. Any other value is shown through String.valueOf; a stored 5.5, for example,
        // appears as 5.5.
        editTextQuantity.setText(String.valueOf(pivotDB.getQuantity().floatValue() == 0f ? "" : pivotDB.getQuantity()));
        // When the pivot already has a count, the prefilled text is selected so that typing
        // replaces it.
        if(pivotDB.getCount()> 0)
            editTextQuantity.selectAll();

        // The keyboard is forced visible only when the field actually took focus.
        if (editTextQuantity.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // GONE keeps the label out of the layout until a check fails.
        textViewError.setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        unbinder.unbind();
        super.onDetachedFromWindow();

    }

    /**
     * Empty text, text that is not a number or a negative value shows an error and keeps the
     * dialog open; zero is accepted.
     * Without a listener nothing happens.
     */
    @OnClick(R.id.btnAcepted)
    public void btnAcepted() {
        if(editTextQuantity.getText().toString().isEmpty()) {
            textViewError.setText("Esté campo es obligatorio");
            textViewError.setError("");
            textViewError.setVisibility(View.VISIBLE);
            return;
        }
        Float quantity;
        try {
            quantity = Float.parseFloat(editTextQuantity.getText().toString());
        } catch (NumberFormatException e) {
            // Text that is not a number, such as a lone ".", keeps the dialog open too.
            textViewError.setText("El valor no es válido");
            textViewError.setError("");
            textViewError.setVisibility(View.VISIBLE);
            return;
        }
        if (quantity < 0){
            textViewError.setText("El valor debé ser mayor a 0");
            textViewError.setError("");
            textViewError.setVisibility(View.VISIBLE);
            return;
        }
        if (onClickListener == null)
            return;

        // For example, ADJUST with 3 typed calls OnClick(this, 2, uuidPivot, 3.0, uuidProduct);
        // every other type sends code 1.
        if(typeAccion == TypeAccion.ADJUST)
            onClickListener.OnClick(this, ACTION_OK_ADJUST, uuidPivot, quantity, uuidProduct);
        else
            onClickListener.OnClick(this, ACTION_OK_UPDATE, uuidPivot, quantity, uuidProduct);
        // The keyboard is hidden after the listener returns and before dismiss, while the window
        // still has a focused view to take the token from.
        closeKeyboard();
        dismiss();
    }

    private void closeKeyboard() {
        // getCurrentFocus is null when nothing in the dialog holds focus, and then there is no
        // window token to hide the keyboard from.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        closeKeyboard();
        dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Action is ACTION_OK_UPDATE or ACTION_OK_ADJUST. Quantity has already passed the empty,
     * number and sign checks.
     */
    public interface OnClickListener {
        void OnClick(DialogInterface dialogInterface, int action, String uuidPivot, Float quantity, String uuidProduct);
    }
}
