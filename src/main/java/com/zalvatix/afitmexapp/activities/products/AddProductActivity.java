/*
 * Collects the details of a new product for a barcode that came with the launching intent, saves
 * it, and sends the user back to the scanner. onCreate reads the barcode, precount and inventory
 * ids from the extras and shows the barcode in a locked field. btnSave checks the required fields
 * in a fixed order and parses the numbers. It then creates the product, links the returned id to
 * the precount with the multiplier as quantity, queues JobCreateProductIntentService and reopens
 * EscanerActivity with the precount id.
 */
package com.zalvatix.afitmexapp.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.activities.escaner.EscanerActivity;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.jobs.JobCreateProductIntentService;

public class AddProductActivity extends AppCompatActivity {

    @BindView(R.id.editTextCode1)
    EditText editTextCode1;
    @BindView(R.id.editTextMultiplier1)
    EditText editTextMultiplier1;
    @BindView(R.id.editTextName)
    EditText editTextName;
    @BindView(R.id.editTextUnitCost)
    EditText editTextUnitCost;
    @BindView(R.id.editTextVolume)
    EditText editTextVolume;
    @BindView(R.id.editTextWeight)
    EditText editTextWeight;

    private Unbinder unbinder;
    /**
     * Filled from the intent extras in onCreate. A missing key leaves the field null, and btnSave
     * passes all three on unchanged.
     */
    private String codeBar, uuidPrecounting, uuidInventory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_product);

        // Fills the bound fields, so it must run after setContentView and before any EditText is
        // touched; the Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("codeBar")) {
                codeBar = bundle.getString("codeBar");
            }
            if (bundle.containsKey("precounting")) {
                uuidPrecounting = bundle.getString("precounting");
            }
            if (bundle.containsKey("inventory")) {
                uuidInventory = bundle.getString("inventory");
            }
        }

        editTextCode1.setText(codeBar);
        // The barcode comes from the caller and is locked, so the saved product always uses it.
        editTextCode1.setEnabled(false);

        editTextMultiplier1.requestFocus();
    }


    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick(R.id.btnSave)
    public void btnSave() {

        // Checks stop at the first empty required field, so only one error shows at a time; with a
        // multiplier but no name or cost, only the name field is flagged.
        if (editTextMultiplier1.getText().toString().isEmpty()) {
            editTextMultiplier1.setError(getString(R.string.required));
            return;
        }

        if (editTextName.getText().toString().isEmpty()) {
            editTextName.setError(getString(R.string.required));
            return;
        }

        if (editTextUnitCost.getText().toString().isEmpty()) {
            editTextUnitCost.setError(getString(R.string.required));
            return;
        }

        String description = editTextName.getText().toString();

        Float wigth = null;
        Float volume = null;
        Float unitCost;
        Integer multiplier;
        try {
            if (!editTextWeight.getText().toString().isEmpty()) {
                wigth = Float.parseFloat(editTextWeight.getText().toString());
            }

            if (!editTextVolume.getText().toString().isEmpty()) {
                volume = Float.parseFloat(editTextVolume.getText().toString());
            }

            // A field holding only spaces passes the empty checks above but fails here and ends in
            // the catch.
            unitCost = Float.parseFloat(editTextUnitCost.getText().toString());
            multiplier = Integer.parseInt(editTextMultiplier1.getText().toString());
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "1.5" in the multiplier field, saves nothing.
            Toast.makeText(this, "Los valores numéricos no son válidos", Toast.LENGTH_LONG).show();
            return;
        }

        // The product is created first because its returned id links the pivot row; a multiplier
        // of 12 is stored there as 12.0f.
        String uuidProduct = ProductService.createNew(description, wigth, volume, unitCost, multiplier, codeBar, uuidInventory);
        PivotService.createNew(codeBar, uuidPrecounting, uuidProduct, multiplier.floatValue(), 0f);

        JobCreateProductIntentService.enqueueWork(this);

        Intent openScaner = new Intent(this, EscanerActivity.class);
        openScaner.putExtra("precounting", uuidPrecounting);
        openScaner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(openScaner);


    }
}
