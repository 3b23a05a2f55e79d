/*
 * Asks the user to confirm adding a bar code, shown in the dialog, and reports the choice to a
 * listener. On accept it looks up the stocktaking record for the pre-count id given at
 * construction and passes that id, the record's uuid and the bar code with ACTION_OK. On cancel it
 * sends ACTION_CANCEL with all three values null. Because the dialog is not cancelable, it closes
 * only through these two buttons.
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
import com.zalvatix.afitmexapp.dataBase.management.StocktakingService;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

public class AskAddProductDialog extends AlertDialog {

    private Unbinder unbinder;
    public static final int ACTION_OK = 1;
    public static final int ACTION_CANCEL = 2;

    private OnClickListener onClickListener;
    private String uuidPrecounting;
    private String codebar;

    public AskAddProductDialog(Context context, String uuidPrecounting, String codebar) {
        super(context);
        this.uuidPrecounting = uuidPrecounting;
        this.codebar = codebar;
        View view = LayoutInflater.from(context).inflate(R.layout.ask_add_product_dialog, null);
        setView(view);
        // Binding must come before the setText below, because textViewCodeBar stays null until
        // ButterKnife fills it.
        unbinder = ButterKnife.bind(this, view);
        textViewCodeBar.setText(codebar);
        setCancelable(false);
    }


    @BindView(R.id.textViewCodeBar)
    TextView textViewCodeBar;

    @OnClick(R.id.btnAcepted)
    public void btnAcepted() {
        // Without a listener the tap is ignored and the dialog stays open; the same holds for
        // cancel.
        if (onClickListener == null)
            return;

        StocktakingDB stocktakingDB = StocktakingService.getByUuidPrecounting(uuidPrecounting);
        onClickListener.OnClick(this, ACTION_OK, uuidPrecounting, stocktakingDB.getUuid(), codebar);
        dismiss();
    }

    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        if (onClickListener == null)
            return;

        onClickListener.OnClick(this, ACTION_CANCEL, null, null, null);
        dismiss();
    }
    @Override
    public void onDetachedFromWindow() {
        // Releases the bound views; the binding throws if unbind runs a second time.
        unbinder.unbind();

        super.onDetachedFromWindow();
    }

    public interface OnClickListener{
        void OnClick(DialogInterface dialog, int action, String uuidPrecounting, String uStocktaking, String codebar);
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

}
