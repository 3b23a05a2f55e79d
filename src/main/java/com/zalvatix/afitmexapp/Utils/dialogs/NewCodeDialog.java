/*
 * Attaches a scanned barcode to a product together with an integer multiplier. The barcode is
 * shown in the code field, but the listener receives the value given to the constructor rather
 * than the field's text. Accept checks the multiplier and reports ACTION_OK with the product uuid,
 * barcode and multiplier, while cancel reports ACTION_CANCEL with nulls. Errors appear in a
 * separate label that starts invisible.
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

public class NewCodeDialog extends AlertDialog {

    @BindView(R.id.editTextCode)
    EditText editTextCode;
    @BindView(R.id.editTexMultiplier)
    EditText editTexMultiplier;
    @BindView(R.id.textViewError)
    TextView textViewError;
    private final String codeBar;
    private String uuidProduct;
    private OnClickListener onClickListener;
    public static final int ACTION_OK = 1;
    public static final int ACTION_CANCEL = 2;
    private Unbinder unbinder;

    public NewCodeDialog(Context context, String codeBar, String uuidProduct) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.new_code_dialog,null);
        setView(view);
        unbinder = ButterKnife.bind(this, view);
        this.codeBar = codeBar;
        this.uuidProduct = uuidProduct;
        setCancelable(false);
        editTextCode.setText(codeBar);
        // INVISIBLE keeps the label's space, so showing an error later does not shift the layout.
        textViewError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        unbinder.unbind();
        super.onDetachedFromWindow();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @OnClick(R.id.btnAcepted)
    public void btnAcepted() {
        try {
            if(editTexMultiplier.getText().toString().isEmpty()) {
                textViewError.setError("");
                textViewError.setText("Esté campo es obligatorio");
                textViewError.setVisibility(View.VISIBLE);
                return;
            }
            Integer multiplier = Integer.parseInt(editTexMultiplier.getText().toString());
            if (onClickListener == null)
                return;
            onClickListener.OnClick(this, ACTION_OK, uuidProduct, codeBar, multiplier);
            dismiss();
        } catch (Exception e) {
            textViewError.setText("El valor del multiplicador no es válido");
            textViewError.setVisibility(View.VISIBLE);
        }
    }
    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        // Without a listener the dialog stays open, because it is non-cancelable and this returns
        // before dismiss.
        if (onClickListener == null)
            return;
        onClickListener.OnClick(this, ACTION_CANCEL,null,null, null);
        dismiss();
    }


    /**
     * Action is ACTION_OK or ACTION_CANCEL. On cancel all three payload arguments are null.
     */
    public interface OnClickListener {
        void OnClick(DialogInterface dialogInterface, int action, String uuidProduct, String codeBar, Integer multiplier);
    }
}
