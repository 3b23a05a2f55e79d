/*
 * Asks the user to confirm a precount for a named area tied to an inventory id; back press and
 * outside taps cannot dismiss it. Accept sends ACTION_OK with the shown area name and the id to
 * the registered listener, then closes. Cancel sends ACTION_CANCEL with both strings null, then
 * closes whether or not a listener is set. Detaching unbinds the views, after which the name field
 * is null.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;

public class ConfirmPrecountingDialog extends AlertDialog {
    public static final int ACTION_OK = 1;
    public static final int ACTION_CANCEL = 2;

    private Unbinder unbinder;
    private OnClickListener onClickListener;

    @BindView(R.id.textViewPreconteo)
    TextView textViewPreconteo;
    String uuidInventary;

    public ConfirmPrecountingDialog(Context context, String nameArea,String uuidInventary) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View viewRoot = inflater.inflate(R.layout.confirm_precounting,null);
        setView(viewRoot);

        unbinder = ButterKnife.bind(this,viewRoot);

        textViewPreconteo.setText(nameArea);
        this.uuidInventary=uuidInventary;

        setCancelable(false);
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
        if (onClickListener == null) return;
        // The name is read back from the view rather than stored, so it is whatever text the
        // constructor put there.
        onClickListener.OnClick(this, ACTION_OK,textViewPreconteo.getText().toString(),uuidInventary);
        dismiss();
    }

    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        // Cancel checks for a listener instead of returning early, so the dialog closes even when
        // no listener is set.
        if (onClickListener != null) {
            onClickListener.OnClick(this, ACTION_CANCEL,null,null);
        }
        dismiss();
    }

    public interface OnClickListener {
        void OnClick(DialogInterface dialog, int action,String namePreconteo,String inventario);
    }
}
