/*
 * Lists products in a searchable RecyclerView and passes the barcode, precount and inventory ids
 * from its intent to both ProductAdapter and AddProductActivity. The options menu adds the
 * associate_product items only when a barcode arrived. It then adds the products menu, whose
 * SearchView feeds each typed or submitted query to the adapter's filter. Choosing the add product
 * item opens AddProductActivity with the same three extras.
 */
package com.zalvatix.afitmexapp.activities.products;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.adapters.ProductAdapter;

public class ProductsActivity extends AppCompatActivity {


    @BindView(R.id.listOfProduct)
    RecyclerView listOfProduct;

    private Unbinder unbinder;

    /**
     * Read in onCreate; the inventory extra is stored as uuidStocktaking and sent on under the
     * same inventory key.
     */
    private String codeBar, uuidPrecounting, uuidStocktaking;
    private SearchView searchView;
    ProductAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        setTitle("Productos");
        unbinder = ButterKnife.bind(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        listOfProduct.setHasFixedSize(true);
        listOfProduct.setItemViewCacheSize(30);
        listOfProduct.setDrawingCacheEnabled(true);
        listOfProduct.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        listOfProduct.setLayoutManager(mLayoutManager);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("precounting")) {
                uuidPrecounting = bundle.getString("precounting");
            }
            if (bundle.containsKey("codeBar")) {
                codeBar = bundle.getString("codeBar");
            }
            if (bundle.containsKey("inventory")) {
                uuidStocktaking = bundle.getString("inventory");
            }
        }

        // The adapter is built after the extras are read, so it gets whatever ids arrived, with
        // null for any missing key.
        productAdapter = new ProductAdapter(this, uuidStocktaking, uuidPrecounting, codeBar);
        listOfProduct.setAdapter(productAdapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The first inflater is scoped to this block, which is why a second one is declared below.
        if (codeBar != null){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.associate_product, menu);
        }

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.products_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Expects products_menu to hold an action_search item whose action view is a SearchView;
        // the searchable info comes from this activity's own component.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE removes the width limit so the expanded search box can fill the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                productAdapter.getFilter().filter(query);
                // Returning false leaves the SearchView free to run its default submit action
                // after filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every text change as well as on submit.
                if (productAdapter != null) {
                    productAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionAddProduct) {
            Intent addProduct = new Intent(this, AddProductActivity.class);
            // Extras are put even when null; AddProductActivity's containsKey checks then pass and
            // read null back.
            addProduct.putExtra("precounting", uuidPrecounting);
            addProduct.putExtra("codeBar", codeBar);
            addProduct.putExtra("inventory", uuidStocktaking);
            startActivity(addProduct);
        } else if (item.getItemId() == R.id.action_search) {
            // The search item is consumed here instead of reaching the superclass.
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
