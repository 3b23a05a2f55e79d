/*
 * Adapter over a detached snapshot of precountings taken at construction, with each row bound by a
 * PrecountingCardHolder that receives this adapter as its click listener. add, updatePrecounting
 * and removePrecounting reload or drop one row by uuid through PrecountingService and notify only
 * that position.
 */
package com.zalvatix.afitmexapp.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.adapters.holders.PrecountingCardHolder;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.fragments.preCounting.PreCountingFragment;

import io.realm.Realm;

import java.util.List;

/**
 * Lists the precountings not yet closed and sent (status 0 once the close reached the server).
 * A tap opens the tapped precounting through the fragment.
 */
public class PrecountingsAdapter extends RecyclerView.Adapter<PrecountingCardHolder> implements ItemclickListener {

    private final PreCountingFragment fragment;
    private final List<PrecountingDB> precountingDBList;

    public PrecountingsAdapter(PreCountingFragment fragment) {
        this.fragment = fragment;
        Realm realm = Realm.getDefaultInstance();
        // Rows are copied out of Realm so that the realm can close here and the methods below can
        // change the list later.
        precountingDBList = realm.copyFromRealm(realm.where(PrecountingDB.class).notEqualTo("status", 0).findAll());
        realm.close();
    }

    @NonNull
    @Override
    public PrecountingCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_precounting, parent, false);
        return new PrecountingCardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrecountingCardHolder holder, int position) {
        // Passing this makes OnClick below the listener for every row.
        holder.bind(getItem(position), this);
    }

    @Override
    public int getItemCount() {
        return precountingDBList.size();
    }

    public PrecountingDB getItem(int position) {
        return precountingDBList.get(position);
    }

    public void add(String uuid) {
        precountingDBList.add(PrecountingService.get(uuid));
        // New rows go at the end: with 4 rows the new one lands at index 4, which is size() - 1
        // after the add.
        notifyItemInserted(precountingDBList.size() - 1);
    }

    public void updatePrecounting(String uuid) {
        int position = indexOf(uuid);
        // If the uuid is not in the list, nothing changes and no notification is sent.
        if (position >= 0) {
            precountingDBList.set(position, PrecountingService.get(uuid));
            notifyItemChanged(position);
        }
    }

    public void removePrecounting(String uuid) {
        int position = indexOf(uuid);
        if (position >= 0) {
            precountingDBList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private int indexOf(String uuid) {
        for (int i = 0; i < precountingDBList.size(); i++) {
            if (precountingDBList.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void OnClick(View v, int position) {
        // The position comes from the holder and is looked up in the current list, so it must
        // still be in range.
        fragment.showDetailPrecounting(getItem(position).getUuid());
    }
}
