/*
 * Runs a barcode-scanning screen for one precounting of an inventory. Each code typed or sent by
 * an external scanner into the scan field is looked up as a product and saved as a pivot: with
 * quantity 1 in automatic mode, or with an amount entered in a calculator dialog in manual mode. A
 * scan goes from onKey or onActivityResult through handleInputScan and findCode to
 * saveProductInPrecounting, which adds the pivot to the list adapter and queues a background job.
 * The fields codeBar and uuidProduct carry the current scan from lookup to the calculator
 * callback, and btnCancel clears them. EventBus events, received between onStart and onStop,
 * refresh the pivot list, the total and the closed-state label; the close flags on the loaded
 * precounting block further scans.
 */
package com.zalvatix.afitmexapp.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.Utils.dialogs.AskAddProductDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.CalculatorDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.ConfirmClosePrecountingDialog;
import com.zalvatix.afitmexapp.activities.products.ProductsActivity;
import com.zalvatix.afitmexapp.adapters.PivotsAdapter;
import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.management.CodeService;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.dataBase.management.StocktakingService;
import com.zalvatix.afitmexapp.jobs.JobCreatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.PivotEvent;
import com.zalvatix.afitmexapp.jobs.PrecountingEvent;
import com.zalvatix.afitmexapp.jobs.ProductsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also receives the calculator dialog's result() and cancel() callbacks, so a manual-mode scan
 * finishes in those methods rather than in findCode.
 */
public class BarcodeScannerExternFragment extends Fragment implements View.OnKeyListener, CalculatorDialog.ICalculator {

    @BindView(R.id.editTextScan)
    EditText editTextScan;
    @BindView(R.id.switchAutomatic)
    Switch switchAutomatic;
    @BindView(R.id.listOfProduct)
    RecyclerView listOfProduct;
    @BindView(R.id.textViewArea)
    TextView textViewArea;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.imageViewType)
    ImageView imageViewType;
    @BindView(R.id.textViewStock)
    TextView textViewStock;
    @BindView(R.id.textViewRequestClose)
    TextView textViewRequestClose;
    @BindView(R.id.textViewTotalSumaPartidas)
    TextView textViewTotalSumaPartidas;
    private Unbinder unbinder;
    /**
     * Holds the scanned code from handleInputScan until the pivot is saved, which happens later,
     * in result(), for manual mode.
     */
    private String codeBar;
    private String uuidPrecounting;
    private String uuidStocktaking;
    /**
     * Product found for the current scan; result() relies on it still being set when the
     * calculator returns.
     */
    private String uuidProduct;
    /**
     * Shared by every instance: it is created on demand for each tone and released again after the
     * tone's duration.
     */
    private static ToneGenerator toneGenerator;
    private PivotsAdapter pivotsAdapter;
    /**
     * Request code that lets onActivityResult tell the product-picker result apart from other
     * results.
     */
    private static final int CODE_ADDPIVOT = 2001;
    private String stocktakingFolio;
    private PrecountingDB precountingDB;
    /**
     * Sum of the quantities of the pivots now in the adapter; conteoProductos rebuilds it from
     * scratch.
     */
    private double totalEsacneoProductos = 0;

    public BarcodeScannerExternFragment() {
    }

    /**
     * The fragment should be created through this method: onCreate loads precountingDB only when
     * arguments are present, and onCreateView reads it without a check. The keys match those read
     * in onCreate.
     */
    public static BarcodeScannerExternFragment newInstance(String uuidPrecounting, String uuidInventory) {
        BarcodeScannerExternFragment fragment = new BarcodeScannerExternFragment();
        Bundle args = new Bundle();
        args.putString("precounting", uuidPrecounting);
        args.putString("inventory", uuidInventory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Plays a short pip for the given number of milliseconds; findCode uses 100 for a found code
     * and 800 for an unknown one. Any failure to create or play the tone is ignored, so scanning
     * continues without sound.
     */
    private static void playTone(int time) {
        try {
            if (toneGenerator == null)
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);

            toneGenerator.startTone(ToneGenerator.TONE_SUP_PIP, time);

            // Release the generator once the tone has finished
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toneGenerator != null) {
                        toneGenerator.release();
                        toneGenerator = null;
                    }
                }
            }, time);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the mode switch and the current scan, so a scan that is waiting for the calculator
        // can still be completed after the fragment is recreated.
        outState.putBoolean("isAutomatic", switchAutomatic.isChecked());
        outState.putString("codeBar", codeBar);
        outState.putString("inventory", uuidStocktaking);
        outState.putString("precounting", uuidPrecounting);
        outState.putString("product", uuidProduct);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs only on recreation. It restores the saved scan state and refills the header views
        // from the database, so they reflect the precounting's stored state at that moment.
        if (savedInstanceState != null) {
            switchAutomatic.setChecked(savedInstanceState.getBoolean("isAutomatic", false));
            codeBar = savedInstanceState.getString("codeBar", null);
            editTextScan.setText(codeBar);
            uuidStocktaking = savedInstanceState.getString("inventory");
            uuidPrecounting = savedInstanceState.getString("precounting");
            uuidProduct = savedInstanceState.getString("product");

            if (switchAutomatic.isChecked()) {
                switchAutomatic.setText("Automatico");
            } else {
                switchAutomatic.setText("Manual");
            }

            PrecountingDB precountingDB = PrecountingService.get(uuidPrecounting);
            textViewArea.setText(precountingDB.getArea());
            textViewDate.setText(precountingDB.getCreated_at());
            String stocktakingFolio = StocktakingService.getFolio(precountingDB.getStocktaking_id());
            textViewStock.setText(stocktakingFolio);

            // Any type other than "normal" or "revision" gets the final icon.
            if (precountingDB.getType().equals("normal")) {
                imageViewType.setImageResource(R.drawable.ic_precounting_normal);
            } else {
                if (precountingDB.getType().equals("revision")) {
                    imageViewType.setImageResource(R.drawable.ic_precounting_revision);
                } else {
                    imageViewType.setImageResource(R.drawable.ic_precounting_final);
                }
            }

            if (precountingDB.isRequestClose()) {
                textViewRequestClose.setVisibility(View.VISIBLE);
            } else {
                textViewRequestClose.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uuidStocktaking = getArguments().getString("inventory");
            uuidPrecounting = getArguments().getString("precounting");
            // Loads the precounting once. Its close flags are later changed in memory by
            // precountingEvent and checked before every scan.
            precountingDB = PrecountingService.get(uuidPrecounting);
            stocktakingFolio = StocktakingService.getFolio(precountingDB.getStocktaking_id());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_scanner_extern, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Focus goes to the scan field so that input from an external scanner arrives there
        // without a tap first.
        editTextScan.requestFocus();
        editTextScan.setOnKeyListener(this);

        textViewArea.setText(precountingDB.getArea());
        textViewDate.setText(precountingDB.getCreated_at());
        textViewStock.setText(stocktakingFolio);
        if (precountingDB.getType().equals("normal")) {
            imageViewType.setImageResource(R.drawable.ic_precounting_normal);
        } else {
            if (precountingDB.getType().equals("revision")) {
                imageViewType.setImageResource(R.drawable.ic_precounting_revision);
            } else {
                imageViewType.setImageResource(R.drawable.ic_precounting_final);
            }
        }

        // A close request takes priority: the admin-closed text is shown only when no request to
        // close is pending.
        if (precountingDB.isRequestClose()) {
            textViewRequestClose.setVisibility(View.VISIBLE);
        } else {
            if (precountingDB.isCloseForAdmin()) {
                textViewRequestClose.setText("cerrado por administrador");
                textViewRequestClose.setVisibility(View.VISIBLE);
            } else {
                textViewRequestClose.setVisibility(View.GONE);
            }
        }
        // Placeholder until onStart runs conteoProductos, which writes the real sum.
        textViewTotalSumaPartidas.setText("0");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh adapter is built from the database on every start, so pivots saved while the
        // screen was stopped show up.
        pivotsAdapter = new PivotsAdapter(uuidPrecounting, this);
        listOfProduct.setAdapter(pivotsAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listOfProduct.setHasFixedSize(true);
        listOfProduct.setItemViewCacheSize(20);
        listOfProduct.setDrawingCacheEnabled(true);
        listOfProduct.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        listOfProduct.setLayoutManager(mLayoutManager);
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        // Registration here is paired with unregister in onStop, so events are delivered only
        // while the fragment is started.
        EventBus.getDefault().register(this);

        conteoProductos();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void pivotEvent(PivotEvent event) {
        // Creations rebuild the whole adapter from the database, while deletions and updates
        // change just the pivot named by the event value. Every branch then recomputes the total.
        switch (event.getAction()) {
            case PIVOT_IN_DB:
            case PIVOT_CREATE:
                pivotsAdapter = new PivotsAdapter(uuidPrecounting, this);
                listOfProduct.setAdapter(pivotsAdapter);
                conteoProductos();
                break;
            case PIVOT_DELETE_FINISH:
            case PIVOT_DELETE:
                pivotsAdapter.remove(event.getValue());
                conteoProductos();
                break;
            case PIVOT_UPDATE_FINISH:
            case PIVOT_UPDATE:
                pivotsAdapter.updatePivot(event.getValue());
                conteoProductos();
                break;
        }
    }

    @Subscribe
    public void productEvent(ProductsEvent event) {
        switch (event.getAction()) {
            case FINISH_CREATE_PRODUCTS:
                // Once product creation has finished, the pivot job is queued again, so pivots
                // waiting on new products are processed.
                JobCreatePivotsIntentService.enqueueWork(getContext());
                break;
        }
    }

    @Subscribe
    public void precountingEvent(PrecountingEvent event) {
        // View changes are posted with runOnUiThread because an EventBus subscriber with the
        // default mode runs on the thread that posted the event. Both flags set here make
        // handleInputScan reject further scans.
        switch (event.getAction()) {
            case FORCE_CLOSE_PRECOUNTING:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textViewRequestClose.setText("cerrado por administrador");
                        textViewRequestClose.setVisibility(View.VISIBLE);

                        precountingDB.setCloseForAdmin(true);
                    }
                });
                break;
            case REQUEST_CLOSE_PRECOUNTING:
                precountingDB.setRequestClose(true);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textViewRequestClose.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        switch (view.getId()) {
            case R.id.editTextScan:
                // ENTER and TAB count only on key release, so one press is handled once; a consumed
                // key returns true so it does not also reach the EditText, and TAB's press is
                // consumed too so it does not move the focus.
                if ((event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) || keyCode == KeyEvent.KEYCODE_TAB) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        handleInputScan();
                    }
                    return true;
                }
        }
        return false;
    }

    @OnClick(R.id.switchAutomatic)
    public void switchAutomatic(View view) {
        // Reassigns the bound field to the clicked view, which is the same switch, and then
        // relabels it to match the mode findCode will use.
        switchAutomatic = (Switch) view;
        if (switchAutomatic.isChecked()) {
            switchAutomatic.setText("Automatico");
        } else {
            switchAutomatic.setText("Manual");
        }
    }

    @OnClick(R.id.btnShowProducts)
    public void btnShowProducts() {
        Intent associateProduct = new Intent(getContext(), ProductsActivity.class);
        associateProduct.putExtra("precounting", uuidPrecounting);
        associateProduct.putExtra("inventory", uuidStocktaking);
        // The ADDPIVOT action and CODE_ADDPIVOT request code let the picked code come back through
        // onActivityResult and be processed like a scan.
        associateProduct.setAction("ADDPIVOT");
        startActivityForResult(associateProduct, CODE_ADDPIVOT);
    }

    @OnClick(R.id.btnFinish)
    public void btnFinish() {
        String typePrecounting;

        // Closing is refused while pivots are still pending for sending. Otherwise a normal
        // precounting goes straight to the confirm dialog, while a revision or final one carries a
        // warning message into the dialog when PivotService reports no count. Precountings of any
        // other type do nothing.
        if (!PivotService.pendingForSending(uuidPrecounting)) {
            if (PrecountingService.isNormal(uuidPrecounting)) {
                closePrecounting(null);
            } else {
                if (PrecountingService.isRevision(uuidPrecounting) || PrecountingService.isFinal(uuidPrecounting)) {
                    boolean thereIsACount = PivotService.thereIsACount(uuidPrecounting);
                    if (thereIsACount) {
                        closePrecounting(null);
                    } else {
                        if (PrecountingService.isRevision(uuidPrecounting)) {
                            typePrecounting = "de revisión ";
                        } else {
                            typePrecounting = " final ";
                        }
                        String messageError = String.format("El preconteo %s, no esta terminado", typePrecounting);
                        closePrecounting(messageError);
                    }
                }
            }
        } else {
            Toast.makeText(getContext(), "No puedes cerrar un preconteo con información pendiente por enviar", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Skips pivots whose quantity is null. For quantities 2, null and 3.5 the total is 5.5 and the
     * label shows "5.5"; an empty list shows "0.0".
     */
    public void conteoProductos() {
        this.totalEsacneoProductos = 0;
        for (int i = 0; i < pivotsAdapter.getItemCount(); i++) {
            if (pivotsAdapter.getItem(i).getQuantity() != null) {
                this.totalEsacneoProductos += pivotsAdapter.getItem(i).getQuantity();
            }
        }
        textViewTotalSumaPartidas.setText(String.valueOf(totalEsacneoProductos));
    }

    private void closePrecounting(String messageError) {
        // The dialog gets a null message when nothing needs a warning, and the confirm callback
        // receives the uuid that was passed here.
        ConfirmClosePrecountingDialog confirmClosePrecountingDialog = new ConfirmClosePrecountingDialog(getContext(), precountingDB.getArea(), precountingDB.getUuid(), messageError);
        confirmClosePrecountingDialog.show();
        confirmClosePrecountingDialog.setOnClickListener(new ConfirmClosePrecountingDialog.OnClickListener() {
            @Override
            public void OnClick(DialogInterface dialogInterface, int action, String uuidPrecounting) {
                // ACTION_OK is the confirmation: the precounting is finished and its uuid returned
                // to the calling activity with RESULT_OK.
                if (action == ConfirmClosePrecountingDialog.ACTION_OK) {
                    PrecountingService.finish(uuidPrecounting, false);
                    Intent data = new Intent();
                    data.putExtra("uuidPrecounting", uuidPrecounting);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    Runtime.getRuntime().gc();
                }
            }
        });
    }

    /**
     * Resets the scan state after a pivot is saved or the calculator is cancelled, re-enables and
     * refocuses the field for the next scan, and scrolls the list toward its last position.
     */
    private void btnCancel() {
        uuidProduct = null;
        codeBar = null;
        editTextScan.setText("");
        editTextScan.setEnabled(true);
        editTextScan.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextScan.getWindowToken(), 0);
        listOfProduct.smoothScrollToPosition(listOfProduct.getAdapter().getItemCount());
    }

    /**
     * The work is posted 10 ms later on the calling thread's looper rather than run inline from
     * the key event. A scan is accepted only when TokenManager.scannerPayment() is true and
     * neither close flag is set; otherwise a toast is shown and the input is left unchanged.
     */
    private void handleInputScan() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TokenManager.scannerPayment()) {
                    if (editTextScan != null && !precountingDB.isCloseForAdmin() && !precountingDB.isRequestClose()) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editTextScan.getWindowToken(), 0);
                        // The field text becomes the code to look up. The field is not cleared
                        // until btnCancel runs after saving or cancelling.
                        codeBar = editTextScan.getText().toString();

                        findCode();
                    } else {
                        Toast.makeText(getContext(), "El preconteo fue cerrado por un administrador", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), TokenManager.messagePayment(), Toast.LENGTH_LONG).show();
                }
            }
        }, 10);
    }

    private void findCode() {
        // A normal precounting searches the whole inventory for the code, while revision and final
        // precountings search only among the codes of this precounting.
        if (PrecountingService.isNormal(uuidPrecounting)) {
            uuidProduct = ProductService.getUuidByCodeBarInInventory(codeBar, uuidStocktaking);
        } else {
            if (PrecountingService.isRevision(uuidPrecounting) || PrecountingService.isFinal(uuidPrecounting)) {
                uuidProduct = ProductService.getUuidByCodeBarInPrecounting(codeBar, uuidPrecounting);
            }
        }

        if (uuidProduct != null) {
            ProductDB productDB = ProductService.get(uuidProduct);

            playTone(100);
            // Automatic mode records quantity 1 immediately. Manual mode opens the calculator, and
            // the save then happens in result(), or nothing is saved if cancel() runs.
            if (switchAutomatic.isChecked()) {
                PrecountingService.incrementScan(uuidPrecounting);
                PrecountingService.start(uuidPrecounting);
                saveProductInPrecounting(codeBar, uuidProduct, 1);
            } else {
                CalculatorDialog calculatorDialog = new CalculatorDialog(getActivity(), this, productDB.getDescription());
                calculatorDialog.show();
            }
        } else {
            // For an unknown code, normal precountings offer to create the product and revision
            // ones show a toast and clear the field. A final precounting only plays the long tone
            // and leaves the text in place.
            playTone(800);
            if (PrecountingService.isNormal(uuidPrecounting)) {
                addProduct(codeBar);
            } else {
                if (PrecountingService.isRevision(uuidPrecounting)) {
                    Toast.makeText(getActivity(), "El producto no pertenece a la revisión", Toast.LENGTH_SHORT).show();
                    editTextScan.setText("");
                }
            }
        }
    }

    private void addProduct(final String codeBar) {
        AskAddProductDialog askAddProductDialog = new AskAddProductDialog(getActivity(), uuidPrecounting, codeBar);
        askAddProductDialog.show();
        askAddProductDialog.setOnClickListener(new AskAddProductDialog.OnClickListener() {
            @Override
            public void OnClick(DialogInterface dialogInterface, int action, String uuidPrecounting, String uuidInventory, String codeBar) {
                // ACTION_OK opens product creation for the scanned code; otherwise the text is
                // selected so the next scan replaces it.
                if (action == AskAddProductDialog.ACTION_OK) {
                    Intent associateProduct = new Intent(getActivity(), ProductsActivity.class);
                    associateProduct.putExtra("codeBar", codeBar);
                    associateProduct.putExtra("precounting", uuidPrecounting);
                    associateProduct.putExtra("inventory", uuidInventory);
                    startActivity(associateProduct);
                } else {
                    editTextScan.requestFocus();
                    editTextScan.selectAll();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CODE_ADDPIVOT is handled here; other request codes go to the superclass.
        Log.d("Afitmex", "onActivityResult: ");
        switch (requestCode) {
            case CODE_ADDPIVOT:
                if (resultCode == Activity.RESULT_OK) {
                    // The code picked in ProductsActivity is placed in the scan field and goes
                    // through the same path as a scanned code, including the checks in
                    // handleInputScan.
                    String codeSelect = data.getExtras().getString("codeSelect");
                    Log.d("Afitmex", "onActivityResult: " + codeSelect);

                    editTextScan.setText(codeSelect);
                    handleInputScan();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Nothing is saved when no product was found. After the pivot is created, the input is reset,
     * the new pivot is added to the adapter and the pivot job is queued.
     */
    private void saveProductInPrecounting(String codeBar, String uuidProduct, float quantity) {
        if (uuidProduct != null) {
            String uuidPivot;
            CodeDB codeDB = CodeService.get(codeBar, uuidProduct);
            // The code's multiplier is applied as a whole number
            float finalQuantity = quantity * codeDB.getMultiplier().intValue();
            uuidPivot = PivotService.createNew(codeBar, uuidPrecounting, uuidProduct, finalQuantity, 0f);
            btnCancel();
            pivotsAdapter.add(uuidPivot);
            JobCreatePivotsIntentService.enqueueWork(getContext());
        }
    }

    @Override
    public void result(Double resultado) {
        // The scan counter and start mark are updated here as on the automatic path.
        PrecountingService.incrementScan(uuidPrecounting);
        PrecountingService.start(uuidPrecounting);
        // The Double goes through its text form to a float: for example, 2.5 becomes "2.5" and
        // then 2.5f.
        saveProductInPrecounting(codeBar, uuidProduct, Float.parseFloat(resultado.toString()));
    }

    @Override
    public void cancel() {
        btnCancel();
    }

    @Override
    public void OnClick(String code) {

    }
}
