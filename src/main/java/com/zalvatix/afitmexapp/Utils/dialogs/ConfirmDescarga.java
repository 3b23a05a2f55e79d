/*
 * Shows a confirmation layout with accept and cancel buttons. Accept reports ACTION_OK to the
 * listener given to setOnClickListener and closes the dialog; cancel only closes it. This dialog
 * does not call setCancelable(false), so back press can close it without either button.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;

public class ConfirmDescarga extends AlertDialog {
    public static final int ACTION_OK = 1;

    private Unbinder unbinder;
    private OnClickListener onClickListener;

    public ConfirmDescarga(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View viewRoot = inflater.inflate(R.layout.confirm_descarga,null);
        setView(viewRoot);

        // Binds only click handlers, since the class has no bound fields; the Unbinder is kept for
        // onDetachedFromWindow.
        unbinder = ButterKnife.bind(this,viewRoot);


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
        // Without a listener the tap is ignored and the dialog remains open.
        if (onClickListener == null) return;
        onClickListener.OnClick(this, ACTION_OK);
        dismiss();
    }

    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        dismiss();
    }

    public interface OnClickListener {
        void OnClick(DialogInterface dialog, int action);
    }
}
