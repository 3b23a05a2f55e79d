/*
 * Adapter over a detached snapshot of one precounting's pivots, drawing every row with a single
 * holder type picked once from the precounting's kind. After construction the list is kept in step
 * by hand: add, remove and updatePivot reload or drop one pivot by uuid through PivotService and
 * notify only that position. A caller therefore changes the database first and then calls one of
 * them.
 */
package com.zalvatix.afitmexapp.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.adapters.holders.PivotCardHolder;
import com.zalvatix.afitmexapp.adapters.holders.PivotFinishCardHolder;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;

import io.realm.Realm;

import java.util.List;

/**
 * The visible pivots of one precounting that are not flagged for deletion. Revision and final
 * precountings show the theoretical quantity and the adjust menu.
 */
public class PivotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each constant serves both as the value getItemViewType returns and as the switch value in
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_PIVOT = 0;
    private static final int VIEW_TYPE_PIVOT_FINISH = 1;

    private final Fragment fragment;
    private final List<PivotDB> pivotDBList;
    private final int viewType;

    public PivotsAdapter(String uuidPrecounting, Fragment fragment) {
        this.fragment = fragment;
        // The kind is read once, so a precounting whose kind changes while it is shown keeps its
        // old row layout until a new adapter is built.
        viewType = PrecountingService.isNormal(uuidPrecounting) ? VIEW_TYPE_PIVOT : VIEW_TYPE_PIVOT_FINISH;
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm returns unmanaged objects, so the list survives realm.close and can be
        // edited by the methods below.
        pivotDBList = realm.copyFromRealm(realm.where(PivotDB.class)
                .equalTo("precountingOwner.uuid", uuidPrecounting)
                .equalTo("visible", true)
                .equalTo("byDelete", false)
                .findAll());
        realm.close();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PIVOT) {
            return new PivotCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pivot, parent, false),
                    parent.getContext(), fragment);
        }
        return new PivotFinishCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pivot_finish, parent, false),
                parent.getContext(), fragment);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the normal holder also takes the position, because PivotCardHolder.bind has a
        // second argument.
        if (holder instanceof PivotCardHolder) {
            ((PivotCardHolder) holder).bind(getItem(position).getUuid(), position);
        } else {
            ((PivotFinishCardHolder) holder).bind(getItem(position).getUuid());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return pivotDBList.size();
    }

    public PivotDB getItem(int position) {
        return pivotDBList.get(position);
    }

    public void add(String uuid) {
        pivotDBList.add(PivotService.get(uuid));
        // The pivot is appended at the end: a list of 3 becomes 4, and position 3 is reported as
        // inserted.
        notifyItemInserted(pivotDBList.size() - 1);
    }

    public void remove(String uuid) {
        int position = indexOf(uuid);
        // indexOf gives -1 for an unknown uuid, which leaves the list unchanged and sends no
        // notification.
        if (position >= 0) {
            pivotDBList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void updatePivot(String uuid) {
        int position = indexOf(uuid);
        if (position >= 0) {
            pivotDBList.set(position, PivotService.get(uuid));
            notifyItemChanged(position);
        }
    }

    private int indexOf(String uuid) {
        for (int i = 0; i < pivotDBList.size(); i++) {
            if (pivotDBList.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }
}
