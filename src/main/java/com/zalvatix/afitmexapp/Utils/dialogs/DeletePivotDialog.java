/*
 * Asks the user to confirm removing one pivot record. It shows the product name and the pivot's
 * current quantity, and on accept passes the pivot uuid to the listener as ACTION_OK. The
 * constructor reads the pivot through PivotService.get before filling the views, so the uuid must
 * match an existing pivot. Cancel dismisses without calling the listener.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;

public class DeletePivotDialog extends AlertDialog {

    @BindView(R.id.textViewNameProduct)
    TextView textViewNameProduct;
    @BindView(R.id.editTextQuantity)
    EditText editTextQuantity;
    private final String uuidPivot;
    private OnClickListener onClickListener;
    /**
     * Loaded once at construction. Only its quantity is read, to prefill the field.
     */
    private final PivotDB pivotDB;
    public static final int ACTION_OK = 1;
    public static final int ACTION_CANCEL = 2;
    private Unbinder unbinder;

    public DeletePivotDialog(Context context, String uuidPivot, String nameProduct) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.delete_pivot_dialog,null);
        setView(view);
        this.uuidPivot = uuidPivot;
        // Back and outside touches do not close the dialog, so only the two buttons end it.
        setCancelable(false);
        unbinder = ButterKnife.bind(this, view);
        pivotDB = PivotService.get(uuidPivot);
        textViewNameProduct.setText(nameProduct);
        editTextQuantity.setText(String.valueOf(pivotDB.getQuantity()));
        // Puts the cursor after the last character so the prefilled value can be extended or
        // erased directly.
        editTextQuantity.setSelection(editTextQuantity.getText().length());
    }

    @Override
    public void onDetachedFromWindow() {
        unbinder.unbind();
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.btnAcepted)
    public void btnAcepted() {
        if (onClickListener == null)
            return;

        onClickListener.OnClick(this, ACTION_OK, uuidPivot);
        dismiss();
    }
    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void OnClick(DialogInterface dialogInterface, int action, String uuidPivot);
    }
}
