/*
 * Shows a non-cancelable dialog that collects an area name and a stocktaking folio, then hands the
 * name and that stocktaking's uuid to a listener as ACTION_OK. The constructor copies the folio of
 * every StocktakingDB row out of Realm. onStart gives that list to the spinner and registers with
 * EventBus, and onStop unregisters, so a BussCodeArea event can fill the name only while the
 * dialog is started. The name is typed or arrives in such an event; btnScanArea only starts
 * ScannerAreaActivity. Submitting through the keyboard or an event accepts on its own only when
 * exactly one stocktaking exists.
 */
package com.zalvatix.afitmexapp.Utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.activities.escaner.BussCodeArea;
import com.zalvatix.afitmexapp.activities.escaner.ScannerAreaActivity;
import com.zalvatix.afitmexapp.dataBase.management.StocktakingService;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreatedPrecountingDialog extends AlertDialog {

    @BindView(R.id.btnAcepted)
    Button btnAcepted;
    @BindView(R.id.editTextNameArea)
    EditText editTextNameArea;
    @BindView(R.id.spinnerInventary)
    Spinner spinnerInventary;
    @BindView(R.id.textViewMessage)
    TextView textViewMessage;

    private final Unbinder unbinder;
    /**
     * Folio strings of every StocktakingDB row, in query order. The spinner shows them, and on
     * accept its selection is turned back into a uuid. An empty list means no stocktaking exists.
     */
    private List<String> stocktakings;
    private OnClickListener onClickListener;
    /**
     * Action codes sent to OnClickListener.OnClick. ACTION_OK carries the area name and uuid,
     * while ACTION_CANCEL passes null for both.
     */
    public static final int ACTION_OK = 1;
    public static final int ACTION_CANCEL = 2;

    public CreatedPrecountingDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.create_precounting_dialog,null);
        setView(view);
        // Binding must follow setView and come before any use of the annotated fields. The
        // returned Unbinder is released in onDetachedFromWindow.
        unbinder = ButterKnife.bind(this, view);
        // Back and outside touches do not dismiss, so the dialog closes only through its buttons.
        setCancelable(false);
        textViewMessage.setVisibility(View.GONE);
        stocktakings = new ArrayList<>();
        // Only the folio strings are kept, so closing the Realm afterwards leaves the list usable,
        // whereas managed StocktakingDB objects would become invalid.
        Realm realm = Realm.getDefaultInstance();
        List<StocktakingDB> list = realm.where(StocktakingDB.class).findAll();
        for (StocktakingDB stocktakingDB : list) {
            stocktakings.add(stocktakingDB.getFolio());
        }
        realm.close();
    }

    /**
     * Done, Enter or an action id equal to the tab key code submit, but only when exactly one
     * stocktaking exists. With
     * several, the user must pick one and press the button. Returning false leaves the editor's
     * own handling in place.
     */
    @OnEditorAction(R.id.editTextNameArea)
    boolean onEditorAction(TextView edtSeq, int actionId, KeyEvent event ) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                ||  actionId == KeyEvent.KEYCODE_TAB) {
            if (stocktakings.size() == 1)
                btnAcepted();
            else
                Toast.makeText(getContext(), "Selecciona un inventario", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the two calls balanced. EventBus
        // rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, stocktakings);
        spinnerInventary.setAdapter(adapter);
        // With no stocktakings the spinner is empty and has no selected item, so accepting is
        // disabled and the message is shown instead.
        if (stocktakings.size() == 0) {
            textViewMessage.setVisibility(View.VISIBLE);
            btnAcepted.setEnabled(false);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Starts the scanner activity from the dialog's context and leaves the dialog open behind it.
     */
    @OnClick(R.id.btnScanArea)
    public void btnScanArea() {
        Intent open = new Intent(getContext(), ScannerAreaActivity.class);
        getContext().startActivity(open);
    }

    /**
     * Steps run in order. With no listener nothing happens, and an empty name sets an error on the
     * field and keeps the dialog open. Otherwise the selected folio is resolved with
     * StocktakingService.getByFolio and the listener gets the typed name and that uuid before the
     * dialog closes. For example, name A-01 with folio F1 selected sends (this, 1, "A-01", uuid of
     * F1).
     */
    @OnClick(R.id.btnAcepted)
    public void btnAcepted() {
        if (onClickListener == null)
            return;
        if(editTextNameArea.getText().toString().isEmpty()) {
            editTextNameArea.setError("Esté campo es obligatorio");
            return;
        }
        String folio = (String) spinnerInventary.getSelectedItem();
        String uuidInventory = StocktakingService.getByFolio(folio);
        Log.e("uuidInventory", uuidInventory);
        onClickListener.OnClick(this, ACTION_OK, editTextNameArea.getText().toString(), uuidInventory);
        dismiss();
    }
    /**
     * Cancel also goes through the listener before closing, so the caller handles both outcomes in
     * one callback.
     */
    @OnClick(R.id.btnCancel)
    public void btnCancel() {
        onClickListener.OnClick(this, ACTION_CANCEL,null, null);
        dismiss();
    }


    /**
     * Handles a BussCodeArea posted while the dialog is started. Its message replaces the area
     * name, and then the same one-stocktaking rule as the editor action picks between auto-accept
     * and a prompt. With several stocktakings the text stays, so the user can choose one and press
     * the button.
     */
    @Subscribe
    public void onMessageEventLoading(BussCodeArea bussCodeArea) {
        editTextNameArea.setText(bussCodeArea.message);
        if (stocktakings.size() == 1)
            btnAcepted();
        else
            Toast.makeText(getContext(), "Selecciona un inventario", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the bound fields and detaches the view listeners. A second unbind throws
        // IllegalStateException.
        unbinder.unbind();
        super.onDetachedFromWindow();
    }

    /**
     * One callback serves both buttons. On cancel, nameArea and uuidInventory are null.
     */
    public interface OnClickListener {
        void OnClick(DialogInterface dialogInterface, int action, String nameArea, String uuidInventory);
    }
}
