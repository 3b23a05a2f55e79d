/*
 * Shows a pivot row on the finish view, with code, description, count, quantity and theoretical
 * quantity, plus an upload icon. A long press opens a menu that depends on the pivot's count. With
 * a count of 0, the only action is adjust. The calculator result hides this pivot, creates a new
 * pivot with the same code, precounting and product, the entered quantity and the old theoretical
 * value, then queues the create job. Otherwise delete and update act on this pivot and queue their
 * jobs. Update also posts a PivotEvent, and delete first calls setVisibleReference. Every callback
 * uses the fields set by the last bind.
 */
package com.zalvatix.afitmexapp.adapters.holders;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.jobs.JobCreatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobDeletePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobUpdatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.PivotEvent;

import org.greenrobot.eventbus.EventBus;

public class PivotFinishCardHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    @BindView(R.id.textViewCodeScan)
    TextView textViewCodeScan;
    @BindView(R.id.textViewName)
    TextView textViewName;
    @BindView(R.id.textViewPosition)
    TextView textViewPosition;
    @BindView(R.id.textViewQuantity)
    TextView textViewQuantity;
    @BindView(R.id.textViewTheorical)
    TextView textViewTheorical;

    @BindView(R.id.imageViewUpload)
    ImageView imageViewUpload;

    private final Context context;
    private final Fragment fragment;

    private ProductDB productDB;
    private PivotDB pivotDB;

    public PivotFinishCardHolder(View itemView, Context context, Fragment fragment) {
        super(itemView);
        this.context = context;
        this.fragment = fragment;
        ButterKnife.bind(this, itemView);
        itemView.setOnLongClickListener(this);
    }

    /**
     * The product uuid comes from PivotService.getUuidProduct rather than from the loaded pivot.
     * productDB is read without a null check, so a product must exist for that uuid.
     */
    public void bind(String uuid) {
        String uuidProduct = PivotService.getUuidProduct(uuid);
        pivotDB = PivotService.get(uuid);
        productDB = ProductService.get(uuidProduct);

        // Only the server id decides the icon here. The delete and update flags are not checked,
        // so a pivot with an id hides the icon even while marked.
        if (pivotDB.getId() != null) {
            imageViewUpload.setVisibility(View.GONE);
        } else {
            imageViewUpload.setVisibility(View.VISIBLE);
        }

        textViewName.setText(productDB.getDescription());
        // The position field shows the pivot's stored count, not the adapter position.
        textViewPosition.setText(String.valueOf(pivotDB.getCount()));

        textViewCodeScan.setText(pivotDB.getCode());
        textViewQuantity.setText(String.valueOf(pivotDB.getQuantity()));
        textViewTheorical.setText(String.valueOf(pivotDB.getTheoretical()));
    }

    @Override
    public boolean onLongClick(View v) {
        // The count chooses the menu. For example, count 0 inflates pivot_finish_menu with only
        // the adjust action, while count 3 inflates pivot_menu with delete and update.
        if (pivotDB.getCount() == 0) {
            PopupMenu popupMenu = new PopupMenu(context, textViewName);
            popupMenu.inflate(R.menu.pivot_finish_menu);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.actionAjust) {
                        CalculatorDialog calculatorDialog = new CalculatorDialog(context, (CalculatorDialog.ICalculator) fragment, productDB.getDescription());
                        calculatorDialog.show();
                        calculatorDialog.setOnClickListener(new CalculatorDialog.ICalculator() {
                            @Override
                            public void OnClick(String resultado) {
                                Log.e("pivotDB.getUuid():", "paso");
                                Log.e("pivotDB.getUuid():", pivotDB.getUuid());
                                // The precounting is looked up through the pivot before the pivot
                                // is hidden, because createNew needs its uuid.
                                PrecountingDB precountingDB = PrecountingService.getByUuidPivot(pivotDB.getUuid());
                                PivotService.setInvisible(pivotDB.getUuid());
                                // The replacement keeps the old code, product and theoretical
                                // value and takes the parsed entry as its quantity. For example,
                                // "4" becomes 4.0f. Non-numeric text throws NumberFormatException
                                // after setInvisible has already run.
                                PivotService.createNew(pivotDB.getCode(), precountingDB.getUuid(), productDB.getUuid()
                                        , Float.parseFloat(resultado), pivotDB.getTheoretical());
                                // This branch queues only the create job and posts no PivotEvent.
                                JobCreatePivotsIntentService.enqueueWork(context);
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
                    // Returning false leaves any other item in this menu unhandled.
                    return false;
                }
            });

            popupMenu.show();
            return true;

        } else {
            PopupMenu popupMenu = new PopupMenu(context, textViewName);
            popupMenu.inflate(R.menu.pivot_menu);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.actionDelete) {
                        DeletePivotDialog deletePivotDialog = new DeletePivotDialog(context, pivotDB.getUuid(), productDB.getDescription());
                        deletePivotDialog.show();
                        deletePivotDialog.setOnClickListener(new DeletePivotDialog.OnClickListener() {
                            @Override
                            public void OnClick(DialogInterface dialogInterface, int action, String uuidPivot) {
                                if (action == DeletePivotDialog.ACTION_OK) {
                                    // Only ACTION_OK continues. The precounting is found through
                                    // the pivot first, because setVisibleReference needs its uuid
                                    // along with the pivot's code.
                                    PrecountingDB precountingDB = PrecountingService.getByUuidPivot(pivotDB.getUuid());
                                    PivotService.setVisibleReference(pivotDB.getCode(), precountingDB.getUuid());
                                    // The pivot is marked for deletion only after
                                    // setVisibleReference, then the delete job is queued. No
                                    // PivotEvent is posted in this branch.
                                    PivotService.byDelete(pivotDB.getUuid());
                                    JobDeletePivotsIntentService.enqueueWork(context);
                                } else {
                                    Toast.makeText(context, "Acción cancelada", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        return true;
                    } else if (menuItem.getItemId() == R.id.actionUpdate) {
                        CalculatorDialog calculatorDialog = new CalculatorDialog(context, (CalculatorDialog.ICalculator) fragment, productDB.getDescription());
                        calculatorDialog.show();
                        calculatorDialog.setOnClickListener(new CalculatorDialog.ICalculator() {
                            @Override
                            public void OnClick(String resultado) {
                                // Same update as the other branch. A non-float entry throws before
                                // anything is stored, queued or posted.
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
                    return false;
                }
            });

            popupMenu.show();
            return true;

        }
    }
}
