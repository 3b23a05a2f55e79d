/*
 * Shows one precounting, picked by the uuid in the "precounting" extra. It shows the area,
 * creation date, stocktaking folio, a type icon and a list of pivots from PivotsAdapter. From here
 * the user can open the scanner (after a camera permission check), open the product list, or close
 * the precounting. Closing returns the uuid to the caller with RESULT_OK. uuidPrecounting and
 * precountingDB are loaded in onCreate, and every later action depends on them.
 */
package com.zalvatix.afitmexapp.activities.detailPrecounting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.Utils;
import com.zalvatix.afitmexapp.Utils.dialogs.ConfirmClosePrecountingDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.Loading;
import com.zalvatix.afitmexapp.activities.escaner.EscanerActivity;
import com.zalvatix.afitmexapp.activities.products.ProductsActivity;
import com.zalvatix.afitmexapp.adapters.PivotsAdapter;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.management.StocktakingService;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * PermissionCallbacks lets EasyPermissions report the outcome of the camera request made in
 * openScaner.
 */
public class DetailPrecountingActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.listOfProduct)
    RecyclerView listOfProduct;
    @BindView(R.id.textViewArea)
    TextView textViewArea;
    @BindView(R.id.textViewDate)
    TextView textViewDate;

    @BindView(R.id.btnOpenScaner)
    Button btnOpenScaner;
    @BindView(R.id.imageViewType)
    ImageView imageViewType;
    @BindView(R.id.textViewStock)
    TextView textViewStock;


    private PivotsAdapter pivotsAdapter;
    /**
     * Set only from the intent extra in onCreate. Every service lookup in this class is keyed by
     * it.
     */
    private String uuidPrecounting;
    private Loading loading;
    private PrecountingDB precountingDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_precounting);

        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The folio is not stored on the precounting. It is looked up through the precounting's
        // stocktaking_id.
        if (bundle != null && bundle.containsKey("precounting")) {
            uuidPrecounting = bundle.getString("precounting");
            precountingDB = PrecountingService.get(uuidPrecounting);
            textViewArea.setText(precountingDB.getArea());
            textViewDate.setText(precountingDB.getCreated_at());
            String stocktakingFolio = StocktakingService.getFolio(precountingDB.getStocktaking_id());
            textViewStock.setText(stocktakingFolio);
        }

        // Any type other than "normal" or "revision" counts as final: it gets the final icon, and
        // its scan button is hidden so no new scans start.
        if(precountingDB.getType().equals("normal")){
            imageViewType.setImageResource(R.drawable.ic_precounting_normal);
        }else if(precountingDB.getType().equals("revision")){
            imageViewType.setImageResource(R.drawable.ic_precounting_revision);
        }else{
            imageViewType.setImageResource(R.drawable.ic_precounting_final);
            btnOpenScaner.setVisibility(View.GONE);
        }
        loading = new Loading(this);
    }

    @Override
    protected void onStart() {
        // The adapter is rebuilt each time the activity becomes visible, for example after
        // returning from the scanner or products screen, so the list is read again for this uuid.
        pivotsAdapter = new PivotsAdapter(uuidPrecounting, null);
        listOfProduct.setAdapter(pivotsAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        listOfProduct.setHasFixedSize(true);
        listOfProduct.setLayoutManager(mLayoutManager);
        // With reverse layout and stack-from-end, adapter item 0 sits at the bottom and the list
        // fills upward from there.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_precounting_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sync only shows the loading dialog, keeps the screen on and sets the title while online.
        // Offline it shows a toast instead. Both paths fall through to the superclass result.
        if (item.getItemId() == R.id.startSync) {
            if (Utils.isOnline(getApplicationContext())) {
                if (loading != null && !loading.isShowing()) {
                    loading.show();
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                loading.setTitle("enviando preconteos nuevos");
            } else {
                Toast.makeText(getApplicationContext(), "No cuentas con conexión a internet, intentalo mas tarde", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btnShowProducts)
    public void btnShowProducts() {
        // The product screen needs both the precounting uuid and its stocktaking's uuid, sent as
        // "inventory".
        StocktakingDB stocktakingDB = StocktakingService.getByUuidPrecounting(uuidPrecounting);
        Intent associateProduct = new Intent(this, ProductsActivity.class);
        associateProduct.putExtra("precounting", uuidPrecounting);
        associateProduct.putExtra("inventory", stocktakingDB.getUuid());
        startActivity(associateProduct);
    }

    @OnClick(R.id.btnFinish)
    public void btnFinish() {
        // Pivots still pending for sending block closing with a toast. A normal precounting gets a
        // plain confirm dialog. A revision or final one gets a warning message in the dialog when
        // no count exists. Any other type does nothing.
        boolean pendingForSending = PivotService.pendingForSending(uuidPrecounting);
        if (!pendingForSending) {
            if (PrecountingService.isNormal(uuidPrecounting)) {
                closePrecounting(null);
            }
            else if (PrecountingService.isRevision(uuidPrecounting) || PrecountingService.isFinal(uuidPrecounting)){
                boolean thereIsACount = PivotService.thereIsACount(uuidPrecounting);
                if(thereIsACount){
                    closePrecounting(null);
                }else{
                    // The type text is put into the warning. For example, revision gives "El
                    // preconteo de revisión , no esta terminado", and final gives "El preconteo
                    // final , no esta terminado".
                    String typePrecounting = "";
                    if(PrecountingService.isRevision(uuidPrecounting)){
                        typePrecounting = "de revisión ";
                    }else{
                        typePrecounting = " final ";
                    }
                    String messageError = String.format("El preconteo %s, no esta terminado", typePrecounting);
                    closePrecounting(messageError);
                }
            }
        } else {
            Toast.makeText(this, "No puedes cerrar un preconteo con información pendiente por enviar", Toast.LENGTH_SHORT).show();
        }
    }

    private void closePrecounting(String messageError){
        // A null messageError means the dialog shows no warning. The area and uuid come from the
        // record loaded in onCreate.
        ConfirmClosePrecountingDialog confirmClosePrecountingDialog = new ConfirmClosePrecountingDialog(DetailPrecountingActivity.this, precountingDB.getArea(), precountingDB.getUuid(), messageError);
        confirmClosePrecountingDialog.show();
        confirmClosePrecountingDialog.setOnClickListener(new ConfirmClosePrecountingDialog.OnClickListener() {
            @Override
            public void OnClick(DialogInterface dialogInterface, int action, String uuidPrecounting) {
                // ACTION_OK confirms the close. Any other action leaves the precounting open. The
                // uuid comes back from the dialog, which was built with precountingDB's uuid. It
                // is returned to the caller under "uuidPrecounting" with RESULT_OK.
                if (action == ConfirmClosePrecountingDialog.ACTION_OK) {
                    // The stored precounting is updated before the result is set and the activity
                    // finishes, so the caller gets the uuid after the change is made.
                    PrecountingService.finish(uuidPrecounting, false);
                    Intent data = new Intent();
                    data.putExtra("uuidPrecounting", uuidPrecounting);
                    setResult(RESULT_OK, data);
                    finish();
                    Runtime.getRuntime().gc();
                }
            }
        });
    }

    @OnClick(R.id.btnOpenScaner)
    public void btnOpenScaner() {
        openScaner();
    }

    /**
     * EasyPermissions calls this method again once request code 1 is granted, so the scanner opens
     * right after the user allows the camera. The code must match the 1 passed to
     * requestPermissions.
     */
    @AfterPermissionGranted(1)
    private void openScaner() {
        String[] perms = {Manifest.permission.CAMERA};

        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent openScaner = new Intent(this, EscanerActivity.class);
            openScaner.putExtra("precounting", uuidPrecounting);
            startActivity(openScaner);
        } else {
            EasyPermissions.requestPermissions(this, "Necesitamos permisos para esta acción", 1, perms);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated openScaner.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial ("don't ask again") leads to the system settings dialog. An
        // ordinary denial just leaves the scanner closed.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
