/*
 * Camera screen that scans barcodes for one precounting and records each hit as a pivot, with a
 * counted quantity, in the list shown below the camera. handleResult looks the code up: in the
 * whole inventory in normal mode, or among the precounting's products in revision and final modes.
 * A known code is saved at once with quantity 1 in automatic mode, or through a calculator dialog
 * in manual mode. An unknown code in normal mode offers to link it to a product. After a scan the
 * ZXing preview stays paused until resumeCameraPreview is called. That happens after the
 * configured wait in automatic mode, or from btnCancel and the dialog paths in manual mode. Pivot,
 * product and precounting events arrive over EventBus between onStart and onStop and keep the list
 * and the closed banner current.
 */
package com.zalvatix.afitmexapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.zxing.Result;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.Utils.Utils;
import com.zalvatix.afitmexapp.Utils.dialogs.AskAddProductDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.CalculatorDialog;
import com.zalvatix.afitmexapp.activities.products.ProductsActivity;
import com.zalvatix.afitmexapp.adapters.PivotsAdapter;
import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.management.CodeService;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.jobs.JobCreatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.PivotEvent;
import com.zalvatix.afitmexapp.jobs.PrecountingEvent;
import com.zalvatix.afitmexapp.jobs.ProductsEvent;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BarcodeScannerCameraFragment extends Fragment implements ZXingScannerView.ResultHandler, CalculatorDialog.ICalculator {
    @BindView(R.id.contentCameraScan)
    FrameLayout contentCameraScan;
    @BindView(R.id.switchAutomatic)
    Switch switchAutomatic;
    @BindView(R.id.btnFlash)
    ImageView btnFlash;
    @BindView(R.id.listOfProduct)
    RecyclerView listOfProduct;
    @BindView(R.id.textViewRequestClose)
    TextView textViewRequestClose;

    /**
     * codeBar and uuidProduct carry the current scan from handleResult to the calculator
     * callbacks; btnCancel resets both to null.
     */
    private String codeBar, uuidInventory, uuidPrecounting, uuidProduct;
    private ZXingScannerView mScannerView;
    private PrecountingDB precountingDB;
    private Unbinder unbinder;
    /**
     * Milliseconds before automatic mode resumes the preview; the 2000 default is replaced in
     * onCreateView.
     */
    private long WAIT_LENGTH = 2000;
    private PivotsAdapter pivotsAdapter;


    public BarcodeScannerCameraFragment() {
    }

    /**
     * Stores both uuids under the keys "precounting" and "inventory", which onCreate reads back.
     */
    public static BarcodeScannerCameraFragment newInstance(String uuidPrecounting, String uuidInventory) {
        BarcodeScannerCameraFragment fragment = new BarcodeScannerCameraFragment();
        Bundle args = new Bundle();
        args.putString("precounting", uuidPrecounting);
        args.putString("inventory", uuidInventory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uuidPrecounting = getArguments().getString("precounting");
            uuidInventory = getArguments().getString("inventory");
            // The precounting is loaded once; the event handlers below change its close flags on
            // this same object.
            precountingDB = PrecountingService.get(uuidPrecounting);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the mode and the scan in progress so that onActivityCreated can restore them after
        // the fragment is recreated.
        outState.putBoolean("isAutomatic", switchAutomatic.isChecked());
        outState.putString("codeBar", codeBar);
        outState.putString("inventory", uuidInventory);
        outState.putString("precounting", uuidPrecounting);
        outState.putString("product", uuidProduct);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_scanner_camera, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The scanner view is built in code and placed inside the FrameLayout. It reads every
        // supported format and uses autofocus with an aspect tolerance of 0.5.
        mScannerView = new ZXingScannerView(getActivity());
        mScannerView.setFormats(ZXingScannerView.ALL_FORMATS);
        mScannerView.setAutoFocus(true);
        mScannerView.setAspectTolerance(0.5f);
        contentCameraScan.addView(mScannerView);

        // The preference holds seconds, with a default of 2. For example, a stored 3 gives 3 ×
        // 1000 = 3000 ms.
        WAIT_LENGTH = getActivity().getSharedPreferences(Utils.NamePreferences, Context.MODE_PRIVATE).getLong("waitSheve", 2) * 1000;

        // A pending close request is checked first, so when both flags are set the banner keeps
        // its layout text.
        if (precountingDB.isRequestClose()) {
            textViewRequestClose.setVisibility(View.VISIBLE);
        } else if (precountingDB.isCloseForAdmin()) {
            textViewRequestClose.setText("cerrado por administrador");
            textViewRequestClose.setVisibility(View.VISIBLE);
        } else {
            textViewRequestClose.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved values override the ones read from the arguments. setChecked does not fire the
        // click binding, so the label is set here by hand.
        if (savedInstanceState != null) {
            switchAutomatic.setChecked(savedInstanceState.getBoolean("isAutomatic", false));
            codeBar = savedInstanceState.getString("codeBar", null);
            uuidInventory = savedInstanceState.getString("inventory");
            uuidPrecounting = savedInstanceState.getString("precounting");
            uuidProduct = savedInstanceState.getString("product");

            if (switchAutomatic.isChecked()) {
                switchAutomatic.setText("Automatico");
            } else {
                switchAutomatic.setText("Manual");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is rebuilt on every start, and registration here pairs with the unregister
        // in onStop.
        pivotsAdapter = new PivotsAdapter(uuidPrecounting, this);
        listOfProduct.setAdapter(pivotsAdapter);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listOfProduct.setHasFixedSize(true);
        listOfProduct.setLayoutManager(mLayoutManager);
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void pivotEvent(PivotEvent event) {
        switch (event.getAction()) {
            case PIVOT_CREATE:
            case PIVOT_IN_DB:
                pivotsAdapter = new PivotsAdapter(uuidPrecounting, this);
                listOfProduct.setAdapter(pivotsAdapter);
                break;
            case PIVOT_DELETE:
            case PIVOT_DELETE_FINISH:
                pivotsAdapter.remove(event.getValue());
                break;
            case PIVOT_UPDATE:
            case PIVOT_UPDATE_FINISH:
                pivotsAdapter.updatePivot(event.getValue());
                break;
        }
    }

    @Subscribe
    public void productEvent(ProductsEvent event) {
        switch (event.getAction()) {
            case FINISH_CREATE_PRODUCTS:
                JobCreatePivotsIntentService.enqueueWork(getContext());
                break;
        }

    }

    @Subscribe
    public void precountingEvent(PrecountingEvent event) {
        switch (event.getAction()) {
            case REQUEST_CLOSE_PRECOUNTING:
                precountingDB.setRequestClose(true);
                textViewRequestClose.setVisibility(View.VISIBLE);
                mScannerView.stopCamera();
                break;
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
        }

    }


    @Override
    public void handleResult(Result result) {
        if (!TokenManager.scannerPayment()) {
            mScannerView.resumeCameraPreview(this);
            Toast.makeText(getContext(), TokenManager.messagePayment(), Toast.LENGTH_LONG).show();
            return;
        }

        if (precountingDB.isCloseForAdmin() || precountingDB.isRequestClose()) {
            Toast.makeText(getContext(), "El preconteo fue cerrado por un administrador", Toast.LENGTH_SHORT).show();
            return;
        }

        PrecountingService.incrementScan(uuidPrecounting);

        PrecountingService.start(uuidPrecounting);

        codeBar = result.getText();

        // Normal mode looks the code up in the whole inventory. Revision and final modes look
        // only among this precounting's products.
        if (PrecountingService.isNormal(uuidPrecounting)) {
            uuidProduct = ProductService.getUuidByCodeBarInInventory(codeBar, uuidInventory);
        } else if (PrecountingService.isRevision(uuidPrecounting) || PrecountingService.isFinal(uuidPrecounting)) {
            uuidProduct = ProductService.getUuidByCodeBarInPrecounting(codeBar, uuidPrecounting);
        }


        //verificar si el codigo pertenece a un producto
        if (uuidProduct != null) {
            ProductDB productDB = ProductService.get(uuidProduct);
            // The tone length tells the outcome: 100 ms for a known code, 800 ms for an unknown
            // one. Each generator is released once its tone has played.
            final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_SUP_PIP, 100);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toneGenerator.release();
                }
            }, 100);
            // Manual mode continues later in result() or cancel() once the calculator closes.
            if (switchAutomatic.isChecked()) {
                saveProductInPrecounting(codeBar, uuidProduct, 1);
            } else {
                CalculatorDialog calculatorDialog = new CalculatorDialog(
                        getActivity(),
                        this,
                        productDB.getDescription()
                );
                calculatorDialog.show();
            }

            //desbloquear
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The switch is read again when the timer fires. If the user has moved to
                    // manual in the meantime, the preview is left for btnCancel to resume.
                    if (switchAutomatic.isChecked()) {
                        mScannerView.resumeCameraPreview(BarcodeScannerCameraFragment.this);
                    }
                }
            }, WAIT_LENGTH);


        } else {// si no existe el producto

            final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_SUP_PIP, 800);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toneGenerator.release();
                }
            }, 800);

            // In final mode neither branch runs, and the preview is not resumed here.
            if (PrecountingService.isNormal(uuidPrecounting)) {
                addProduct(codeBar);
            } else if (PrecountingService.isRevision(uuidPrecounting)) {
                Toast.makeText(getActivity(), "El producto no pertenece a la revisión", Toast.LENGTH_SHORT).show();
                mScannerView.resumeCameraPreview(this);
            }

        }
    }

    @OnClick(R.id.btnFlash)
    public void btnFlash() {
        mScannerView.setFlash(!mScannerView.getFlash());
    }

    /**
     * Asks whether to link the unknown code to a product.
     */
    private void addProduct(String codeBar) {

        AskAddProductDialog askAddProductDialog = new AskAddProductDialog(getActivity(), uuidPrecounting, codeBar);

        askAddProductDialog.show();
        askAddProductDialog.setOnClickListener(new AskAddProductDialog.OnClickListener() {
            @Override
            public void OnClick(DialogInterface dialogInterface, int action, String uuidPrecounting, String uuidInventory, String codeBar) {
                // ACTION_OK opens ProductsActivity with the values the dialog passes back. Any
                // other action resumes scanning.
                if (action == AskAddProductDialog.ACTION_OK) {

                    // The extras come from the values the dialog passes back, not from this
                    // fragment's fields.
                    Intent associateProduct = new Intent(getActivity(), ProductsActivity.class);
                    associateProduct.putExtra("codeBar", codeBar);
                    associateProduct.putExtra("precounting", uuidPrecounting);
                    associateProduct.putExtra("inventory", uuidInventory);
                    startActivity(associateProduct);
                } else {
                    mScannerView.resumeCameraPreview(BarcodeScannerCameraFragment.this);
                }
            }
        });
    }

    /**
     * Saves nothing when uuidProduct is null.
     */
    private void saveProductInPrecounting(String codeBar, String uuidProduct, float quantity) {
        if (uuidProduct != null) {
            CodeDB codeDB = CodeService.get(codeBar, uuidProduct);
            // The multiplier is cut to an int before scaling. For example, a quantity of 2.5 with
            // multiplier 12 gives 30, and a multiplier of 1.5 counts as 1.
            float realQuantity = quantity * codeDB.getMultiplier().intValue();

            String uuidPivot = PivotService.createNew(
                    codeBar,
                    uuidPrecounting,
                    uuidProduct,
                    realQuantity, 0f
            );

            // Resets the scan first, then adds the new pivot to the list and queues the job that
            // processes pivots.
            btnCancel();
            pivotsAdapter.add(uuidPivot);
            JobCreatePivotsIntentService.enqueueWork(getContext());
        }
    }


    @OnClick(R.id.switchAutomatic)
    public void switchAutomatic(View view) {
        // Turning automatic mode on resumes the preview at once, since no wait timer may be
        // pending.
        switchAutomatic = (Switch) view;
        if (switchAutomatic.isChecked()) {
            mScannerView.resumeCameraPreview(this);
            switchAutomatic.setText("Automatico");
        } else {
            switchAutomatic.setText("Manual");
        }
    }


    /**
     * Restablece las variables globales y la camara y encamina el scroll a la ultima pocicion
     */
    private void btnCancel() {
        uuidProduct = null;
        codeBar = null;
        // In automatic mode handleResult resumes the preview after the wait, so a code held in
        // front of the camera is not counted again at once.
        if (!switchAutomatic.isChecked()) {
            mScannerView.resumeCameraPreview(this);
        }
        // Scrolls the list to the position equal to its item count.
        listOfProduct.smoothScrollToPosition(listOfProduct.getAdapter().getItemCount());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera(); // Start camera on resume
    }


    @Override
    public void onStop() {
        mScannerView.stopCameraPreview();
        mScannerView.stopCamera();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields. The scanner, a plain field, is then stopped and its
        // drawing cache released.
        unbinder.unbind();
        mScannerView.stopCameraPreview();
        mScannerView.stopCamera();
        mScannerView.destroyDrawingCache();
        super.onDestroy();
    }

    @Override
    public void result(Double resultado) {
        // The Double passes through its string form, so 2.0 becomes "2.0" and then 2.0f. After a
        // save, saveProductInPrecounting has already run btnCancel once; the call below still runs
        // when nothing was saved.
        saveProductInPrecounting(codeBar, uuidProduct, Float.parseFloat(resultado.toString()));
        btnCancel();
    }

    @Override
    public void cancel() {
        Toast.makeText(getActivity(), "Escaneo cancelado", Toast.LENGTH_SHORT).show();
        btnCancel();
    }

    @Override
    public void OnClick(String resultado) {
        // Ends the same way as cancel(): a toast, then the scan is reset.
        Toast.makeText(getActivity(), "Escaneo cancelado", Toast.LENGTH_SHORT).show();
        btnCancel();
    }
}
