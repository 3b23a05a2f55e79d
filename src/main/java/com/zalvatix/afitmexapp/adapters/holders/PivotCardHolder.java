/*
 * Shows one pivot row: the scanned code, the product description, a 1-based row number and the
 * quantity, plus an upload icon. bind reloads the pivot and its product by uuid. A long press
 * opens a popup menu. Delete is confirmed through DeletePivotDialog, then marks the pivot for
 * deletion, queues the delete job and posts a PivotEvent. Update takes a CalculatorDialog result
 * as the new quantity, queues the update job and posts a PivotEvent. The menu callbacks use the
 * pivotDB and productDB left by the last bind, so bind must run before any long press.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.dialogs.CalculatorDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.DeletePivotDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.UpdatePivotDialog;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.jobs.JobDeletePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobUpdatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.PivotEvent;

import org.greenrobot.eventbus.EventBus;

public class PivotCardHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    @BindView(R.id.textViewCodeScan)
    TextView textViewCodeScan;
    @BindView(R.id.textViewName)
    TextView textViewName;
    @BindView(R.id.textViewPosition)
    TextView textViewPosition;
    @BindView(R.id.textViewQuantity)
    TextView textViewQuantity;
    @BindView(R.id.imageViewUpload)
    ImageView imageViewUpload;
    /**
     * Used to anchor the popup menu, build the dialogs, queue the jobs and show the toast.
     */
    private final Context context;

    private ProductDB productDB;
    private PivotDB pivotDB;
    /**
     * Cast to CalculatorDialog.ICalculator when a calculator opens, so it must implement that
     * interface or a ClassCastException is thrown.
     */
    private final Fragment fragment;

    /**
     * Fields are bound before the long-click listener is set, so the menu anchor textViewName is
     * never an unbound field.
     */
    public PivotCardHolder(View itemView, Context context, Fragment fragment) {
        super(itemView);
        this.context = context;
        this.fragment = fragment;
        ButterKnife.bind(this, itemView);
        itemView.setOnLongClickListener(this);
    }

    /**
     * The uuid names the pivot to load. The position is the adapter position, used only for the
     * 1-based row number.
     */
    public void bind(String uuid, int position) {
        pivotDB = PivotService.get(uuid);
        // ProductService may return null here; the name line below handles that case.
        productDB = ProductService.get(pivotDB.getProduct_uuid());

        // The icon is hidden only when the pivot has an id and neither the delete nor the update
        // flag is set. For example, a pivot with no id, or one marked byUpdate, shows the icon.
        if (pivotDB.getId() != null && !pivotDB.isByDelete() && !pivotDB.isByUpdate()) {
            imageViewUpload.setVisibility(View.GONE);
        } else {
            imageViewUpload.setVisibility(View.VISIBLE);
        }

        // If any step throws, the row still gets its 1-based number. Fields set before the failure
        // keep their new text. A product not stored here leaves the name empty.
        try {
            textViewName.setText(productDB == null ? "" : productDB.getDescription());
            textViewPosition.setText(String.valueOf(pivotDB.getCount()));
            // This overwrites the count text just set, so the row shows position + 1. For example,
            // position 0 shows "1".
            textViewPosition.setText(String.valueOf(position + 1));
            textViewCodeScan.setText(pivotDB.getCode());
            textViewQuantity.setText(String.valueOf(pivotDB.getQuantity()));
        } catch (Exception ex) {
            textViewPosition.setText(String.valueOf(position + 1));
        }

    }


    @Override
    public boolean onLongClick(View v) {
        // The menu is anchored to the name view, not to the pressed row view.
        PopupMenu popupMenu = new PopupMenu(context, textViewName);
        popupMenu.inflate(R.menu.pivot_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.actionDelete) {
                    // The pivot uuid and product description are read when the menu item is
                    // tapped, from whatever the last bind stored.
                    DeletePivotDialog deletePivotDialog = new DeletePivotDialog(context, pivotDB.getUuid(), productDB.getDescription());
                    deletePivotDialog.show();
                    deletePivotDialog.setOnClickListener(new DeletePivotDialog.OnClickListener() {
                        @Override
                        public void OnClick(DialogInterface dialogInterface, int action, String uuidPivot) {
                            // Only ACTION_OK confirms; any other value cancels and shows a
                            // toast.
                            if (action == DeletePivotDialog.ACTION_OK) {
                                // The pivot is marked before the delete job is queued, and the
                                // event carries its uuid for listeners of PIVOT_DELETE.
                                PivotService.byDelete(pivotDB.getUuid());
                                JobDeletePivotsIntentService.enqueueWork(context);
                                EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.PIVOT_DELETE, pivotDB.getUuid()));
                            } else {
                                Toast.makeText(context, "Acción cancelada", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    return true;
                } else if (menuItem.getItemId() == R.id.actionUpdate) {
                    new UpdatePivotDialog(context, pivotDB.getUuid(), productDB.getDescription(), null, UpdatePivotDialog.TypeAccion.UPDATE);

                    // The calculator is built with the fragment as its callback, then given its
                    // own listener below.
                    CalculatorDialog calculatorDialog = new CalculatorDialog(context, (CalculatorDialog.ICalculator) fragment, productDB.getDescription());
                    calculatorDialog.show();
                    calculatorDialog.setOnClickListener(new CalculatorDialog.ICalculator() {
                        @Override
                        public void OnClick(String resultado) {
                            // The calculator text must parse as a float, or NumberFormatException
                            // is thrown. For example, "2.5" becomes 2.5f before the update job is
                            // queued and the event is posted.
                            PivotService.updateQuantity(pivotDB.getUuid(), Float.parseFloat(resultado));
                            JobUpdatePivotsIntentService.enqueueWork(context);
                            EventBus.getDefault().post(new PivotEvent(PivotEvent.Action.PIVOT_UPDATE, pivotDB.getUuid()));
                        }

                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void result(Double result) {

                        }
                    });
                    return true;
                }
                // Returning false leaves menu items other than delete and update unhandled.
                return false;
            }
        });

        popupMenu.show();
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }


}
