/*
 * Lists the stored precountings in a RecyclerView and lets an employee create new ones through two
 * dialogs, but only after checking that no SyncDB row exists and that camera permission is
 * granted. The list adapter is rebuilt or patched row by row when EventBus events or local close
 * broadcasts report changes. Those listeners are registered in onStart and removed in onStop, and
 * onStart also builds a fresh adapter, so changes made while the fragment is stopped appear on the
 * next start. showDetailPrecounting opens the scanner activity under request 1001, and a
 * successful result refreshes that row and queues the close job. The sync menu item starts a
 * background thread that queues one upload job for each kind of local record that is still
 * pending.
 */
package com.zalvatix.afitmexapp.fragments.preCounting;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.Utils.Utils;
import com.zalvatix.afitmexapp.Utils.dialogs.ConfirmPrecountingDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.CreatedPrecountingDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.Loading;
import com.zalvatix.afitmexapp.activities.escaner.EscanerActivity;
import com.zalvatix.afitmexapp.adapters.PrecountingsAdapter;
import com.zalvatix.afitmexapp.broadcastReceivers.RequestClosePrecountingReciver;
import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.SyncDB;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.interfaces.IPrecountingClose;
import com.zalvatix.afitmexapp.jobs.JobClosePrecountingIntentService;
import com.zalvatix.afitmexapp.jobs.JobCreateCodesIntentService;
import com.zalvatix.afitmexapp.jobs.JobCreatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobCreatePrecountingIntentService;
import com.zalvatix.afitmexapp.jobs.JobCreateProductIntentService;
import com.zalvatix.afitmexapp.jobs.JobDeletePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobUpdatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.PrecountingEvent;
import com.zalvatix.afitmexapp.jobs.PrecountingOpenEvent;
import com.zalvatix.afitmexapp.jobs.ProductsEvent;
import com.zalvatix.afitmexapp.services.web.response.AccessToken;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PreCountingFragment extends Fragment implements IPrecounting, IPrecountingClose, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.listOfPreCounts)
    RecyclerView listOfPreCounts;

    @BindView(R.id.btnAddPrecounting)
    FloatingActionButton btnAddPrecounting;

    private LinearLayoutManager mLayoutManager;
    private PrecountingsAdapter precountingsAdapter;
    private AccessToken accessToken;
    private Loading loading;
    private Unbinder unbinder;
    /**
     * The receiver is built with this fragment. It is final so that the same instance registered
     * in onStart is the one unregistered in onStop.
     */
    private final RequestClosePrecountingReciver requestClosePrecountingReciver = new RequestClosePrecountingReciver(this);

    /**
     * The Bundle is empty, and no argument is read back anywhere in this class.
     */
    public static PreCountingFragment newInstance() {

        Bundle args = new Bundle();

        PreCountingFragment fragment = new PreCountingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_counting, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The token is read again each time the view is created, and its role decides below
        // whether the add button is shown.
        accessToken = TokenManager.getToken();
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        // The RecyclerView's own size does not depend on its items, and up to 20 off-screen item
        // views are kept for reuse.
        listOfPreCounts.setHasFixedSize(true);
        listOfPreCounts.setItemViewCacheSize(20);
        listOfPreCounts.setDrawingCacheEnabled(true);
        listOfPreCounts.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        listOfPreCounts.setLayoutManager(mLayoutManager);
        // Any role other than exactly role_employee hides the add button, so only employees can
        // start creation from this screen.
        if (!accessToken.getAccesRoll().equals("role_employee")) {
            btnAddPrecounting.setVisibility(View.GONE);
        }
        loading = new Loading(getContext());
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onStart replaces this adapter with a new one right afterwards, so the list always
        // reflects the store as it stands at each start.
        precountingsAdapter = new PrecountingsAdapter(PreCountingFragment.this);
        listOfPreCounts.setAdapter(precountingsAdapter);
    }

    @OnClick(R.id.btnAddPrecounting)
    public void btnAddPrecounting() {
        openCreatePrecounting();
    }

    /**
     * EasyPermissions calls this method again once the permissions for request code 1 are granted,
     * so the creation flow resumes without a second tap.
     */
    @AfterPermissionGranted(1)
    private void openCreatePrecounting() {
        // Creation is blocked while any SyncDB row exists. The user is told to fetch the server
        // data first. The Realm is closed on both paths because every getDefaultInstance call must
        // be matched by a close on the same thread.
        Realm realm = Realm.getDefaultInstance();
        SyncDB syncDatabase = realm.where(SyncDB.class).findFirst();
        if (syncDatabase != null) {
            realm.close();
            Toast.makeText(getContext(), "Necesitas obtener los datos del servidor", Toast.LENGTH_LONG).show();
            return;
        }
        realm.close();
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            CreatedPrecountingDialog createdPrecountingDialog = new CreatedPrecountingDialog(getActivity());
            // Forces the soft keyboard to open with the dialog, so the user can type right away.
            createdPrecountingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            createdPrecountingDialog.show();
            createdPrecountingDialog.setOnClickListener(new CreatedPrecountingDialog.OnClickListener() {
                @Override
                public void OnClick(DialogInterface dialogInterface, int action, String nameArea, String uuidInventary) {
                    // Only ACTION_OK moves on to the confirmation dialog. Any other action drops
                    // the input.
                    if (action == CreatedPrecountingDialog.ACTION_OK) {
                        Runtime.getRuntime().gc();
                        // The area name and inventory uuid entered in the first dialog are passed
                        // on for the user to confirm.
                        ConfirmPrecountingDialog confirmPrecountingDialog = new ConfirmPrecountingDialog(PreCountingFragment.this.getContext(), nameArea, uuidInventary);
                        confirmPrecountingDialog.show();
                        confirmPrecountingDialog.setOnClickListener(new ConfirmPrecountingDialog.OnClickListener() {
                            @Override
                            public void OnClick(DialogInterface dialogInterface, int action, String nameArea, String uuidInventary) {
                                // The keyboard is hidden whichever button closed the confirmation
                                // dialog.
                                Utils.hideSoftKeyboard(getActivity());
                                if (action == ConfirmPrecountingDialog.ACTION_OK) {
                                    // When canCreate refuses, the toast explains that a second
                                    // precounting for the same area is not allowed. On success,
                                    // the new uuid is stored first, so adapter.add can show it at
                                    // once, and only then is the upload job queued.
                                    if (PrecountingService.canCreate(nameArea, uuidInventary)) {
                                        String uuidPrecounting = PrecountingService.createNew(nameArea, uuidInventary);
                                        precountingsAdapter.add(uuidPrecounting);
                                        JobCreatePrecountingIntentService.enqueueWork(getContext());
                                    } else {
                                        Toast.makeText(getActivity(), "No puedes crear mas de un preconteo de la misma área", Toast.LENGTH_SHORT).show();
                                    }
                                    Runtime.getRuntime().gc();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "Necesitamos permisos para esta acción", 1, perms);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop. Events are delivered only while registered.
        EventBus.getDefault().register(this);
        // A single filter carries both the close action and the force-close action, so one
        // receiver handles both.
        IntentFilter filter = new IntentFilter(RequestClosePrecountingReciver.ACTION_CLOSE_PRECOUNTING);
        filter.addAction(RequestClosePrecountingReciver.ACTION_FORCE_CLOSE_PRECOUNTING);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(requestClosePrecountingReciver, filter);
        // The adapter is rebuilt on every start because EventBus and broadcast updates are not
        // received while the fragment is stopped. If setAdapter throws, the exception message is
        // logged and the start continues.
        precountingsAdapter = new PrecountingsAdapter(this);
        try {
            this.listOfPreCounts.setAdapter(precountingsAdapter);
        } catch (Exception e) {
            Log.e("error1:", e.getMessage());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A close reached the server: the list is read again.
     */
    @Override
    public void closePrecounting() {
        // Unlike forceClosePrecounting, which removes one row, this swaps in a whole new adapter.
        precountingsAdapter = new PrecountingsAdapter(this);
        listOfPreCounts.setAdapter(precountingsAdapter);
    }

    @Override
    public void forceClosePrecounting(String uuidPrecounting) {
        precountingsAdapter.removePrecounting(uuidPrecounting);
    }


    /**
     * With EventBus's default POSTING thread mode, each handler runs on the thread that posted the
     * event. Here only FINISH_CREATE_PRODUCTS is logged, and every other action is ignored.
     */
    @Subscribe
    public void productsEvent(ProductsEvent event) {
        switch (event.getAction()) {
            case FINISH_CREATE_PRODUCTS:
                Log.e("productsEvent:", "Finalizo");
                break;
        }
    }

    /**
     * PRECOUNTING_SEND and REQUEST_CLOSE_PRECOUNTING refresh one row. PRECOUNTING_CLOSE_SEND and
     * FORCE_CLOSE_PRECOUNTING remove one row. WHITOUT_PRECOUNTING and GET_PRECOUNTING rebuild the
     * whole adapter.
     */
    @Subscribe
    public void precountingEvent(PrecountingEvent event) {
        switch (event.getAction()) {
            case PRECOUNTING_SEND:
                precountingsAdapter.updatePrecounting(event.getValue());
                break;
            case PRECOUNTING_CLOSE_SEND:
                Log.e("PRECOUNTING_CLOSE_SEND:", "paso por aqui");
                precountingsAdapter.removePrecounting(event.getValue());
                break;
            case WHITOUT_PRECOUNTING:
            case GET_PRECOUNTING:
                precountingsAdapter = new PrecountingsAdapter(PreCountingFragment.this);
                try {
                    // setAdapter runs only if this log line succeeds. If it throws, the message is
                    // logged, the view keeps its previous adapter, and the field already points to
                    // the new one.
                    Log.e("precountingsAdapter:", precountingsAdapter.getItem(0).getStatus().toString());
                    this.listOfPreCounts.setAdapter(precountingsAdapter);
                } catch (Exception e) {
                    Log.e("error22:", e.getMessage());
                }
                break;
            case FORCE_CLOSE_PRECOUNTING:
                precountingsAdapter.removePrecounting(event.getValue());
                break;
            case REQUEST_CLOSE_PRECOUNTING:
                precountingsAdapter.updatePrecounting(event.getValue());
                break;
        }
    }

    /**
     * Same action mapping as precountingEvent, but without the try/catch, so an exception from the
     * log line leaves this method before setAdapter runs.
     */
    @Subscribe
    public void precountingOpenEvent(PrecountingOpenEvent event) {
        switch (event.getAction()) {
            case PRECOUNTING_SEND:
                precountingsAdapter.updatePrecounting(event.getValue());
                break;
            case PRECOUNTING_CLOSE_SEND:
                precountingsAdapter.removePrecounting(event.getValue());
                break;
            case WHITOUT_PRECOUNTING:
            case GET_PRECOUNTING:
                precountingsAdapter = new PrecountingsAdapter(this);
                Log.e("precountingsAdapter:", precountingsAdapter.getItem(0).getStatus().toString());
                this.listOfPreCounts.setAdapter(precountingsAdapter);
                break;
            case FORCE_CLOSE_PRECOUNTING:
                precountingsAdapter.removePrecounting(event.getValue());
                break;
            case REQUEST_CLOSE_PRECOUNTING:
                precountingsAdapter.updatePrecounting(event.getValue());
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // EventBus rejects registering a subscriber that is already registered. Pairing this
        // unregister with the register in onStart keeps each start to one registration.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(requestClosePrecountingReciver);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Points the user to the app's system settings, since the permission prompt will not
            // show again.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detail_precounting_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only startSync is handled here. The superclass result is returned for every item,
        // including this one.
        if (item.getItemId() == R.id.startSync) {
            if (Utils.isOnline(PreCountingFragment.this.getActivity())) {
                Toast.makeText(PreCountingFragment.this.getActivity(), "Se inicio la sincronizacion", Toast.LENGTH_SHORT).show();
                sendData();
            } else {
                Toast.makeText(PreCountingFragment.this.getActivity(), "No cuentas con conexión a internet, intentalo mas tarde", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields and the button listener before the view goes away. A second
        // unbind on the same binding throws, so this must run once per onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The queries run on a new thread, so the Realm instance is opened inside run: a Realm
     * instance may only be used on the thread that opened it. Each check below is independent and
     * queues its job whenever at least one matching row exists. For example, three products
     * without an id and one pivot flagged byDelete queue only the product job and the pivot-delete
     * job.
     */
    private void sendData() {
        new Thread(new Runnable() {
            // Held on the Runnable but read only inside run.
            List<PrecountingDB> list_PrecountingDB_Close;

            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                List<ProductDB> list_ProductDB = realm.where(ProductDB.class).isNull("id").findAll();
                Log.e("list.get(i):", list_ProductDB.size() + " list_ProductDB");
                if (list_ProductDB.size() > 0) {
                    JobCreateProductIntentService.enqueueWork(PreCountingFragment.this.getContext());
                }
                // Only codes that have no id and are marked asosiate count as pending.
                List<CodeDB> list_CodeDB = realm.where(CodeDB.class).isNull("id").equalTo("asosiate", true).findAll();
                Log.e("list.get(i):", list_CodeDB.size() + " list_CodeDB");
                if (list_CodeDB.size() > 0) {
                    JobCreateCodesIntentService.enqueueWork(PreCountingFragment.this.getContext());
                }
                List<PrecountingDB> list_PrecountingDB = realm.where(PrecountingDB.class).isNull("id").findAll();
                Log.e("list.get(i):", list_PrecountingDB.size() + " list_PrecountingDB");
                if (!realm.copyFromRealm(list_PrecountingDB).isEmpty()) {
                    JobCreatePrecountingIntentService.enqueueWork(PreCountingFragment.this.getContext());
                }
                // A pivot without an id is queued for creation only when both its product_id and
                // its precounting_id are set.
                List<PivotDB> list_PivotDB = realm.where(PivotDB.class).isNull("id").isNotNull("product_id").isNotNull("precounting_id").findAll();
                Log.e("list.get(i):", list_PivotDB.size() + " list_PivotDB");
                if (realm.copyFromRealm(list_PivotDB).size() > 0) {
                    JobCreatePivotsIntentService.enqueueWork(PreCountingFragment.this.getContext());
                }
                List<PivotDB> list_PivotDB_Update = realm.where(PivotDB.class).equalTo("byUpdate", true).findAll();
                Log.e("list.get(i):", list_PivotDB_Update.size() + " list_PivotDB_Update");
                if (list_PivotDB_Update.size() > 0) {
                    JobUpdatePivotsIntentService.enqueueWork(PreCountingFragment.this.getContext());
                }
                List<PivotDB> list_PivotDB_Delete = realm.where(PivotDB.class).equalTo("byDelete", true).findAll();
                Log.e("list.get(i):", list_PivotDB_Delete.size() + " list_PivotDB_Delete");
                if (list_PivotDB_Delete.size() > 0) {
                    JobDeletePivotsIntentService.enqueueWork(PreCountingFragment.this.getContext());
                }
                // Precountings that already have an id and have status 2 are queued for closing.
                // showDetailPrecounting treats status 2 as closed and pending to send.
                list_PrecountingDB_Close = realm.where(PrecountingDB.class).isNotNull("id").equalTo("status", 2).findAll();
                list_PrecountingDB_Close = realm.copyFromRealm(list_PrecountingDB_Close);
                Log.e("list.get(i):", list_PrecountingDB_Close.size() + " list_PrecountingDB_Close");
                if (list_PrecountingDB_Close.size() > 0) {
                    JobClosePrecountingIntentService.enqueueWork(PreCountingFragment.this.getContext());
                }

                // run has no early return, so the Realm is closed after all seven checks.
                realm.close();
            }
        }).start();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showDetailPrecounting(String uuidPrecounting) {
        PrecountingDB precountingDB = PrecountingService.get(uuidPrecounting);
        // Status 2 means closed and pending to send, so the scanner is not opened for it.
        if (precountingDB.getStatus() == 2) {
            Toast.makeText(getActivity(), "Este preconteo esta cerrado y pendiente por enviar", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(getContext(), EscanerActivity.class);
            // The uuid goes out under the extra key precounting, but onActivityResult reads it
            // back under uuidPrecounting.
            i.putExtra("precounting", uuidPrecounting);
            startActivityForResult(i, 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "paso");
        // Only request 1001 with RESULT_OK is handled. That result refreshes the row for the
        // returned uuid and queues the close job. Cancelled or other results are ignored.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getExtras();
                String uuidPrecounting = b.getString("uuidPrecounting");
                Log.e("uuidPrecounting", uuidPrecounting);
                precountingsAdapter.updatePrecounting(uuidPrecounting);
                JobClosePrecountingIntentService.enqueueWork(getContext());
            }
        }
    }
}
