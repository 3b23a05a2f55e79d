/*
 * RecyclerView adapter that loads, once at construction, the CodeDB rows whose owning product has
 * the given uuid. It shows each row in a CodeCardHolder.
 */
package com.zalvatix.afitmexapp.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.adapters.holders.CodeCardHolder;
import com.zalvatix.afitmexapp.dataBase.CodeDB;

import io.realm.Realm;

import java.util.List;

/**
 * The codes of one product.
 */
public class CodesProductAdapter extends RecyclerView.Adapter<CodeCardHolder> {

    private final List<CodeDB> codeDBList;

    public CodesProductAdapter(String uuidProduct) {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm turns the results into plain objects, which lets the realm close on the
        // next line while the list stays readable. Rows added afterwards are not seen, because the
        // list is a snapshot.
        codeDBList = realm.copyFromRealm(realm.where(CodeDB.class).equalTo("produyctOwner.uuid", uuidProduct).findAll());
        realm.close();
    }

    @NonNull
    @Override
    public CodeCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CodeCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_code, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CodeCardHolder holder, int position) {
        holder.bind(codeDBList.get(position));
    }

    @Override
    public int getItemCount() {
        return codeDBList.size();
    }
}
