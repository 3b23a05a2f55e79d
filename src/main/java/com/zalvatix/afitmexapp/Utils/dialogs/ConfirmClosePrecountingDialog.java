/*
 * Asks the user to confirm closing a precount. The constructor inflates the layout, binds its
 * views, shows the area name and an optional error text, and stores the precount id. Accepting
 * passes the id to the listener set with setOnClickListener and closes the dialog; cancelling only
 * closes it. Detaching from the window unbinds the views, so an instance works for one showing.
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

public class ConfirmClosePrecountingDialog extends AlertDialog {

    public static final int ACTION_OK = 1;

    private Unbinder unbinder;
    private OnClickListener onClickListener;

    @BindView(R.id.textViewPreconteo)
    TextView textViewPreconteo;
    String uuidPrecounting;
    @BindView(R.id.textViewError)
    TextView textViewError;

    public ConfirmClosePrecountingDialog(Context context, String nameArea,String uuidPrecounting,String messageError) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View viewRoot = inflater.inflate(R.layout.confirm_close_precounting,null);
        setView(viewRoot);

        unbinder = ButterKnife.bind(this,viewRoot);

        textViewPreconteo.setText(nameArea);
        this.uuidPrecounting=uuidPrecounting;
        // A null message hides the error line; any other message replaces its text and leaves its
        // visibility as the layout sets it.
        if (messageError==null){
            textViewError.setVisibility(View.GONE);
        }else {
            textViewError.setText(messageError);
        }

        // Back press and outside taps do not close it, so only the two buttons end the dialog.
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
        // With no listener set, the tap returns early and the dialog stays open.
        if (onClickListener == null) return;
        onClickListener.OnClick(this, ACTION_OK,uuidPrecounting);
        dismiss();
    }

    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        dismiss();
    }

    public interface OnClickListener {
        void OnClick(DialogInterface dialog, int action,String uuidPrecounting);
    }
}
