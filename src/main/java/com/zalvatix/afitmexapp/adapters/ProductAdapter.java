/*
 * Shows products as cards in a RecyclerView, loaded from Realm by one of two queries: by
 * stocktaking when PrecountingService.isNormal accepts the precounting uuid, otherwise by
 * precounting. The constructor copies the matching rows out of Realm once, so the list stays
 * readable after the Realm instance is closed. The filter rebuilds the same base query, narrows it
 * by each space-separated word of the text, and swaps the copied result into the list. Tapping a
 * card opens AssociateActivity with the product, stocktaking, precounting and code values as
 * extras.
 */
package com.zalvatix.afitmexapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.activities.products.AssociateActivity;
import com.zalvatix.afitmexapp.adapters.holders.ProductCardHolder;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Each ProductCardHolder gets this adapter as its ItemclickListener, so card taps arrive in
 * OnClick with the row position.
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemclickListener, Filterable {

    private final Context context;
    /**
     * Holds unmanaged copies of the Realm rows. The filter replaces the whole list rather than
     * editing it.
     */
    private List<ProductDB> productDBList;
    private String uuidStocktaking;
    private final String uuidPrecounting;

    private final String code;
    /**
     * Written in performFiltering and read in publishResults, which Android's Filter calls on
     * different threads.
     */
    private String dataQuery;
    private static final int VIEW_TYPE_CARD_PRODUCT = -1;

    /**
     * The two uuids choose and parameterize the query. The last argument is only passed on as the
     * codeBar extra when a card is tapped.
     */
    public ProductAdapter(Context context, String uuidStocktaking, String uuidPrecounting, String itemcodigo) {
        this.context = context;
        this.uuidStocktaking = uuidStocktaking;
        this.uuidPrecounting = uuidPrecounting;
        this.code = itemcodigo;
        Realm realm = Realm.getDefaultInstance();
        if (PrecountingService.isNormal(uuidPrecounting)) {
            //la precarga del inventario
            productDBList = realm.copyFromRealm(
                    realm.where(ProductDB.class)
                            .equalTo("stocktakingDBSOwner.uuid", uuidStocktaking)
                            .findAll()
            );
        } else {
        //al registrar un producto nuevo, con esta query ya podemos verlo
            productDBList = realm.copyFromRealm(
                    realm.where(ProductDB.class)
                            .equalTo("pivotDBS.precountingOwner.uuid", uuidPrecounting)
                            .findAll()
            );
        }
        // Closing is allowed here because copyFromRealm returned detached objects that do not
        // depend on the open instance.
        realm.close();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns VIEW_TYPE_CARD_PRODUCT, so every row takes the card branch.
        if (viewType == VIEW_TYPE_CARD_PRODUCT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false);
            return new ProductCardHolder(view, this);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ProductCardHolder) {
            ((ProductCardHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is one row type, so every position reports it.
        return VIEW_TYPE_CARD_PRODUCT;
    }

    /**
     * The position must lie between 0 and size minus 1, or List.get throws
     * IndexOutOfBoundsException.
     */
    private ProductDB getItem(int position) {
        return productDBList.get(position);
    }

    @Override
    public int getItemCount() {
        return productDBList.size();
    }

    @Override
    public void OnClick(View v, int position) {
        ProductDB productDB = getItem(position);
        // The product uuid is read from the copied object, so the tap works with the Realm
        // instance already closed.
        Intent codesProducts = new Intent(context, AssociateActivity.class);
        codesProducts.putExtra("product", productDB.getUuid());
        codesProducts.putExtra("inventory", uuidStocktaking);
        codesProducts.putExtra("precounting", uuidPrecounting);
        codesProducts.putExtra("codeBar", code);
        context.startActivity(codesProducts);

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(final CharSequence query) {
                String charString = query.toString();
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<ProductDB> queryFilter;
                if (PrecountingService.isNormal(uuidPrecounting)) {
                    //la precarga del inventario
                    queryFilter = realm.where(ProductDB.class)
                            .equalTo("stocktakingDBSOwner.uuid", uuidStocktaking);
                } else {
                    //al registrar un producto nuevo, con esta query ya podemos verlo
                    queryFilter = realm.where(ProductDB.class)
                            .equalTo("pivotDBS.precountingOwner.uuid", uuidPrecounting);
                }

                // Remembers the latest query so publishResults can drop results from earlier,
                // slower queries.
                dataQuery = charString;
                if (!charString.isEmpty()) {
                    // Realm chains conditions with AND by default, so "red shoe" keeps only
                    // products whose description contains both "red" and "shoe", ignoring case.
                    String[] allNames = charString.split(" ");
                    for (String name : allNames) {
                        queryFilter
                                .contains("description", name, Case.INSENSITIVE);
                    }

                }
                RealmResults<ProductDB> filteredList = queryFilter.findAll();
                List<ProductDB> queryList = new ArrayList<>();
                // With no matches the copy is skipped, and an empty ArrayList is published
                // instead.
                if (filteredList.size() > 0) {
                    queryList = realm.copyFromRealm(filteredList);
                }
                // The instance is closed only after the copy is made, because results read after
                // closing would fail.
                realm.close();
                FilterResults filterResults = new FilterResults();
                filterResults.values = queryList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Results are applied only when their constraint equals the last query.
                if (constraint.equals(dataQuery)) {
                    // The old list is emptied, then the field is pointed at the filtered copy, and
                    // every row is redrawn.
                    productDBList.clear();
                    productDBList = (List<ProductDB>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }
}
