/*
 * Shows the codes of an existing product and lets the user attach the scanned barcode to it as
 * another code. onCreate reads the product, barcode and precount ids from the extras. It titles
 * the screen with the product's description and lists its codes through CodesProductAdapter.
 * Tapping the floating button opens NewCodeDialog; on OK the code and a pivot row are saved,
 * JobCreateCodesIntentService is queued and EscanerActivity is reopened with the precount id.
 */
package com.zalvatix.afitmexapp.activities.products;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.dialogs.NewCodeDialog;
import com.zalvatix.afitmexapp.activities.escaner.EscanerActivity;
import com.zalvatix.afitmexapp.adapters.CodesProductAdapter;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.management.CodeService;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.jobs.JobCreateCodesIntentService;

public class AssociateActivity extends AppCompatActivity {


    @BindView(R.id.btnAssociatedCode)
    FloatingActionButton btnAssociatedCode;
    @BindView(R.id.listOfCodes)
    RecyclerView listOfCodes;

    private Unbinder unbinder;
    private String codeBar, uuidPrecounting, uuidProduct;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate_product);

        unbinder = ButterKnife.bind(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The list keeps a fixed size and holds up to 30 off-screen item views before recycling
        // them.
        listOfCodes.setHasFixedSize(true);
        listOfCodes.setItemViewCacheSize(30);
        listOfCodes.setDrawingCacheEnabled(true);
        listOfCodes.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        listOfCodes.setLayoutManager(mLayoutManager);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("product")) {
                uuidProduct = bundle.getString("product");
            }
            if (bundle.containsKey("codeBar")) {
                codeBar = bundle.getString("codeBar");
                // The add button is hidden only when the barcode key is present with a null value;
                // without the key codeBar is still null but the button stays visible.
                if (codeBar == null) {
                    btnAssociatedCode.setVisibility(View.GONE);
                }
            }
            if (bundle.containsKey("precounting")) {
                uuidPrecounting = bundle.getString("precounting");
            }
        }

        // The product id from the extras both names the screen and tells the adapter whose codes
        // to list.
        ProductDB productDB = ProductService.get(uuidProduct);
        setTitle(productDB.getDescription());
        listOfCodes.setAdapter(new CodesProductAdapter(uuidProduct));
    }


    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }


    @OnClick(R.id.btnAssociatedCode)
    public void btnAssociatedCode() {
        NewCodeDialog newCodeDialog = new NewCodeDialog(this, codeBar, uuidProduct);
        newCodeDialog.show();
        // The callback's uuidProduct parameter hides the field, so the saves below use the id the
        // dialog reports.
        newCodeDialog.setOnClickListener(new NewCodeDialog.OnClickListener() {
            @Override
            public void OnClick(DialogInterface dialog, int action, String uuidProduct, String code, Integer multiplier) {
                // Only ACTION_OK saves and opens the scanner. Any other action does nothing.
                if (action == NewCodeDialog.ACTION_OK) {
                    CodeService.createNew(uuidProduct, code, multiplier, true);
                    // The code row is written before the pivot row; a multiplier of 6 becomes a
                    // pivot quantity of 6.0f.
                    PivotService.createNew(codeBar, uuidPrecounting, uuidProduct, multiplier.floatValue(), 0f);

                    // AssociateActivity.this is needed because inside the anonymous listener, this
                    // means the listener.
                    JobCreateCodesIntentService.enqueueWork(AssociateActivity.this);

                    Intent openScaner = new Intent(AssociateActivity.this, EscanerActivity.class);
                    openScaner.putExtra("precounting", uuidPrecounting);
                    openScaner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(openScaner);
                }
            }
        });
    }
}
