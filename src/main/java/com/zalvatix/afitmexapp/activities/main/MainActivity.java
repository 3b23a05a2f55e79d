/*
 * Runs the main screen: a drawer whose items open the pre-counts list, log out, start one of three
 * download flows, or upload a zipped copy of the local Realm database. A full download starts only
 * after a confirmation. It wipes Realm, leaves a SyncDB marker, keeps the screen on and starts the
 * stocktaking job. After that, EventBus handlers enqueue products, pre-counts and pivots in turn,
 * and the pivots handler removes the marker at the end. The reopen and reviews flows skip the wipe
 * and the marker and start their jobs directly. Every flow except pre-counts is blocked while any
 * service reports unsent work. The download flows also need a connection.
 */
package com.zalvatix.afitmexapp.activities.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.snatik.storage.Storage;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.Utils.Utils;
import com.zalvatix.afitmexapp.Utils.ZipManager;
import com.zalvatix.afitmexapp.Utils.dialogs.ConfirmDescarga;
import com.zalvatix.afitmexapp.Utils.dialogs.Loading;
import com.zalvatix.afitmexapp.activities.login.LoginActivity;
import com.zalvatix.afitmexapp.dataBase.SyncDB;
import com.zalvatix.afitmexapp.dataBase.management.CodeService;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.fragments.preCounting.PreCountingFragment;
import com.zalvatix.afitmexapp.jobs.JobGetPivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPivotsOpenIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingReOpenIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingReviewsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetProductsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetStocktakingIntentService;
import com.zalvatix.afitmexapp.jobs.PivotEvent;
import com.zalvatix.afitmexapp.jobs.PivotOpenEvent;
import com.zalvatix.afitmexapp.jobs.PrecountingEvent;
import com.zalvatix.afitmexapp.jobs.PrecountingOpenEvent;
import com.zalvatix.afitmexapp.jobs.ProductsEvent;
import com.zalvatix.afitmexapp.jobs.ReopenEvent;
import com.zalvatix.afitmexapp.jobs.StocktakingEvent;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.response.SaveFileResponse;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Hosts the navigation drawer and chains the download jobs. Each job's FINISH event enqueues the
 * next job, and the loading dialog tracks the chain until a pivots handler ends it, or a FAILED
 * event stops it.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created in onCreate before the EventBus registration, so it is set for every event handler.
     * onNavigationItemSelected first runs from onCreate before this is assigned, but only the
     * pre-counts branch runs then, and that branch never touches it.
     */
    Loading loading;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.content)
    ConstraintLayout content;
    /**
     * Replaced by a new instance each time the pre-counts item is chosen.
     */
    private PreCountingFragment preCountingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // The toggle draws the toolbar's drawer icon. syncState matches that icon to the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // The drawer has a single header at index 0, filled from the stored user data.
        View header = navView.getHeaderView(0);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(header);
        headerViewHolder.bind(TokenManager.getDtaUser());

        navView.setNavigationItemSelectedListener(this);
        // The item is checked and its handler called directly, so the pre-counts list is the first
        // content shown, including after the activity is recreated.
        navView.getMenu().findItem(R.id.nav_preCounts).setChecked(true);
        onNavigationItemSelected(navView.getMenu().findItem(R.id.nav_preCounts));

        loading = new Loading(MainActivity.this);
        // Paired with unregister in onDestroy, so a chain step that finishes while the activity is
        // in the background is still followed up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * No thread mode is given, so EventBus calls this on whichever thread posted the event. The
     * same holds for every handler below.
     */
    @Subscribe
    public void stocktakingEvent(StocktakingEvent stocktakingEvent){
        switch (stocktakingEvent.getAction()){
            case GET_STOCTAKINGS:
                // Progress is shown only while the dialog is up; otherwise the step continues
                // unseen.
                if(loading != null && loading.isShowing() ){
                    loading.setProgress("Obteniendo inventarios", stocktakingEvent.getProgress(), stocktakingEvent.getMaxProgress());
                }
                break;
            case FINISH_GET_STOCKTAKING:
                // Later steps get an empty intent. Only the first stocktaking request carries the
                // nextPage extra.
                Intent intent = new Intent();
                JobGetProductsIntentService.enqueueWork(this, intent);
                break;
            // No job is enqueued here, so the chain ends at its first step. The indefinite
            // snackbar stays until the user dismisses it.
            case WHITOUT_STOCKTAKING:
                if(loading != null && loading.isShowing() ){
                    loading.dismiss();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Snackbar.make(toolbar, "No se encontraron inventarios asignados", Snackbar.LENGTH_INDEFINITE).show();
                break;
            case FAILED_GET_STOCKTAKING:
                syncFailed();
                break;
        }
    }

    /**
     * Uses the same action names as the stocktaking events, but a finished step moves on to the
     * reopen pre-counts job instead of products.
     */
    @Subscribe
    public void reopenEvent(ReopenEvent reopenEvent){
        switch (reopenEvent.getAction()){
            case GET_STOCTAKINGS:
                if(loading != null && loading.isShowing() ){
                    loading.setProgress("Abriendo inventarios", reopenEvent.getProgress(), reopenEvent.getMaxProgress());
                }
                break;
            case FINISH_GET_STOCKTAKING:

                Intent intent = new Intent();
                JobGetPrecountingReOpenIntentService.enqueueWork(this, intent);

                break;
            case WHITOUT_STOCKTAKING:
                if(loading != null && loading.isShowing() ){
                    loading.dismiss();
                }
                // Unlike the full sync's empty case, this message disappears on its own after the
                // long duration.
                Snackbar.make(toolbar, "No se encontraron inventarios abiertos", Snackbar.LENGTH_LONG).show();
                break;
            case FAILED_GET_STOCKTAKING:
                syncFailed();
                break;
        }
    }

    @Subscribe
    public void productsEvent(ProductsEvent productsEvent){
        switch (productsEvent.getAction()){
            case GET_PRODUCTS:
                if(loading != null && loading.isShowing() ){
                    loading.setProgress("Obteniendo productos", productsEvent.getProgress(), productsEvent.getMaxProgress());
                }
                break;
            // Dismisses the dialog only: FINISH_GET_PRODUCTS follows and the chain goes on, and the
            // pivots handlers clear the keep-screen-on flag.
            case WHITOUT_PRODUCTS:
                if(loading != null && loading.isShowing() ){
                    loading.dismiss();
                }
                break;
            case FINISH_GET_PRODUCTS:
                Intent intent = new Intent();
                JobGetPrecountingIntentService.enqueueWork(this, intent);
                break;
            case FAILED_GET_PRODUCTS:
                syncFailed();
                break;
        }
    }

    /**
     * The same cases as the open-inventory handler below. The only difference is the next job
     * started on finish: pivots here, open pivots there.
     */
    @Subscribe
    public void precountingEvent(PrecountingEvent event){
        switch (event.getAction()){
            case GET_PRECOUNTING:
                if(loading != null && loading.isShowing() ){
                    loading.setProgress("Obteniendo preconteos", event.getProgress(), event.getMaxProgress());
                }
                break;
            // No next job is enqueued on this path, so the chain stops after closing the dialog.
            case WHITOUT_PRECOUNTING:
                if(loading != null && loading.isShowing() ){
                    loading.dismiss();
                }
                break;
            case FINISH_GET_PRECOUNTING:
                Intent intent = new Intent();
                JobGetPivotsIntentService.enqueueWork(this, intent);
                break;
            case FAILED_GET_PRECOUNTING:
                syncFailed();
                break;
        }
    }

    /**
     * Follows the reopen chain. Its finish starts the open-pivots job, whose events go to
     * pivotsOpenEvent.
     */
    @Subscribe
    public void precountingOpenEvent(PrecountingOpenEvent event){
        switch (event.getAction()){
            case GET_PRECOUNTING:
                if(loading != null && loading.isShowing() ){
                    loading.setProgress("Obteniendo preconteos", event.getProgress(), event.getMaxProgress());
                }
                break;
            case WHITOUT_PRECOUNTING:
                if(loading != null && loading.isShowing() ){
                    loading.dismiss();
                }
                break;
            case FINISH_GET_PRECOUNTING:
                Intent intent = new Intent();
                JobGetPivotsOpenIntentService.enqueueWork(this, intent);
                break;
            case FAILED_GET_PRECOUNTING:
                syncFailed();
                break;
        }
    }

    /**
     * Last step of the full sync. Both the empty and the finished result end the chain the same
     * way, while a failure goes to syncFailed.
     */
    @Subscribe
    public void pivotsEvent(PivotEvent pivotEvent){
        switch (pivotEvent.getAction()){
            case GET_PIVOTS:
                if(loading != null && loading.isShowing() ){
                    loading.setProgress("Obteniendo partidas", pivotEvent.getProgress(), pivotEvent.getMaxProgress());
                }
                break;
            case WHITOUT_PIVOTS:
            case FINISH_GET_PIVOTS:
                if(loading != null && loading.isShowing() ){
                    loading.dismiss();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // Only a request to the VM, which may ignore it.
                Runtime.getRuntime().gc();
                // Removing every SyncDB row marks the full sync as complete. The delete has to run
                // inside a write transaction, and this instance is opened here and closed once the
                // commit is done.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.where(SyncDB.class).findAll().deleteAllFromRealm();
                realm.commitTransaction();
                realm.close();
                break;
            case FAILED_GET_PIVOTS:
                syncFailed();
                break;
        }
    }

    /**
     * This handler has no GET_PIVOTS case, so progress from the open-pivots job never updates the
     * dialog.
     */
    @Subscribe
    public void pivotsOpenEvent(PivotOpenEvent pivotOpenEvent){
        switch (pivotOpenEvent.getAction()){
            case WHITOUT_PIVOTS:
            case FINISH_GET_PIVOTS:
                if(loading != null && loading.isShowing() ){
                    loading.dismiss();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Runtime.getRuntime().gc();
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.where(SyncDB.class).findAll().deleteAllFromRealm();
                realm.commitTransaction();
                realm.close();
                break;
            case FAILED_GET_PIVOTS:
                syncFailed();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no handler runs on a destroyed activity. It
        // pairs with the single register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A download job could not reach the server or was refused: the chain stops here. The SyncDB
     * marker of a full sync stays, as its data is incomplete.
     */
    private void syncFailed() {
        if(loading != null && loading.isShowing() ){
            loading.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toast.makeText(getApplicationContext(), "No se pudo completar la descarga, intentalo mas tarde", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs both for drawer taps and once from onCreate. The drawer is closed after any item.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // replace swaps out whatever fragment currently sits in the content container.
        if (id == R.id.nav_preCounts) {
            preCountingFragment = PreCountingFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.content, preCountingFragment)
                    .commit();
        } else if (id == R.id.nav_logout) {
            // Any one of the four services reporting unsent data blocks logout, so local work is
            // never wiped before it is sent.
            if(CodeService.pendingForSending() || ProductService.pendingForSending() ||
                    PivotService.allPendingForSending() || PrecountingService.pendingForSending()){
                Toast.makeText(getApplicationContext(), "Necesitas enviar tu trabajo a sincronización", Toast.LENGTH_LONG).show();
            }else{
                // deleteAll clears every Realm model. executeTransaction commits when the block
                // returns.
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.deleteAll();
                    }
                });
                realm.close();
                TokenManager.deleteToken();
                Intent openLogin = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TOP, followed by finish, keeps Back from returning to this
                // screen after logout.
                openLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(openLogin);
                finish();
            }
        } else if (id == R.id.startSync) {
            // The checks run in order: connection first, then unsent work, and only then the
            // confirmation dialog.
            if (Utils.isOnline(getApplicationContext())) {
                if(CodeService.pendingForSending() || ProductService.pendingForSending() ||
                        PivotService.allPendingForSending() || PrecountingService.pendingForSending()){
                    Toast.makeText(getApplicationContext(), "Necesitas enviar tu trabajo a sincronización", Toast.LENGTH_LONG).show();
                }else{
                    ConfirmDescarga confirmDescarga = new ConfirmDescarga(MainActivity.this);
                    confirmDescarga.show();
                    confirmDescarga.setOnClickListener(new ConfirmDescarga.OnClickListener() {
                        @Override
                        public void OnClick(DialogInterface dialogInterface, int action) {
                            // Only ACTION_OK starts the sync; any other action only closes the
                            // dialog.
                            if (action == ConfirmDescarga.ACTION_OK) {
                                // The dialog is shown before the wipe, so the user sees progress
                                // from the start of the chain.
                                if(loading != null && !loading.isShowing() ){
                                    loading.show();
                                }

                                // Wipe and marker share one transaction, so local data is never
                                // left cleared without the SyncDB row. The marker is removed only
                                // when the pivots step ends.
                                Realm realm = Realm.getDefaultInstance();
                                realm.beginTransaction();
                                realm.deleteAll();
                                realm.createObject(SyncDB.class);
                                realm.commitTransaction();
                                realm.close();

                                // The screen stays on until a pivots handler or syncFailed clears
                                // the flag.
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                Intent intent = new Intent();
                                // The stocktaking job starts from this page URL; later steps
                                // receive empty intents.
                                intent.putExtra("nextPage", "https://paneltesting.example/api/stocktakings");
                                JobGetStocktakingIntentService.enqueueWork(MainActivity.this, intent);

                            }
                        }
                    });
                }
            } else {
                Toast.makeText(getApplicationContext(), "No cuentas con conexión a internet, intentalo mas tarde", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.abrirInventarioSync) {
            // The reopen flow asks for no confirmation and does not wipe Realm or create a SyncDB
            // marker. It also starts at the reopen pre-counts job, skipping the ReopenEvent step.
            if (Utils.isOnline(getApplicationContext())) {
                if(CodeService.pendingForSending() || ProductService.pendingForSending() ||
                        PivotService.allPendingForSending() || PrecountingService.pendingForSending()){
                    Toast.makeText(getApplicationContext(), "Necesitas enviar tu trabajo a sincronización", Toast.LENGTH_LONG).show();
                }else{
                    if(loading != null && !loading.isShowing() ){
                        loading.show();
                    }
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    JobGetPrecountingReOpenIntentService.enqueueWork(this, new Intent());
                }
            } else {
                Toast.makeText(getApplicationContext(), "No cuentas con conexión a internet, intentalo mas tarde", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.revisionesFinalesSync) {
            // The reviews flow runs the same connection and unsent-work checks as reopen, then
            // starts the reviews job without wiping local data.
            if (Utils.isOnline(getApplicationContext())) {
                if(CodeService.pendingForSending() || ProductService.pendingForSending() ||
                        PivotService.allPendingForSending() || PrecountingService.pendingForSending()){
                    Toast.makeText(getApplicationContext(), "Necesitas enviar tu trabajo a sincronización", Toast.LENGTH_LONG).show();
                }else{
                    if(loading != null && !loading.isShowing() ){
                        loading.show();
                    }
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    JobGetPrecountingReviewsIntentService.enqueueWork(this, new Intent());
                }
            } else {
                Toast.makeText(getApplicationContext(), "No cuentas con conexión a internet, intentalo mas tarde", Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.send_data) {
            // The dialog goes up before the connection check, so every outcome below, offline
            // included, has to dismiss it.
            if (loading != null) {
                if(!loading.isShowing()){
                    loading.show();
                }
                loading.setTitle("Enviando archivos, espere por favor");
            }

            // Zip the Realm database file and upload it as a backup
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The database path is read on the worker thread and zipped as the only entry.
                    String pathDatabase = Realm.getDefaultConfiguration().getPath();
                    if (Utils.isOnline(getApplicationContext())) {

                        Storage storage = new Storage(MainActivity.this);
                        // The backup folder sits in the internal cache. mkdirs' result is ignored,
                        // so an existing folder is accepted.
                        String myBackupDBPath = storage.getInternalCacheDirectory()+"/sheve-Pos-db-backup";
                        File fileDirDb = new File(myBackupDBPath);
                        fileDirDb.mkdirs();
                        String[] filenames = {pathDatabase};

                        try {
                            ZipManager zipManager = new ZipManager();
                            // A random UUID gives each upload its own zip name, so an earlier
                            // backup in the folder is never overwritten.
                            myBackupDBPath = myBackupDBPath+File.separator+ UUID.randomUUID().toString()+".zip";
                            zipManager.zip(filenames, myBackupDBPath);

                            File fileZip = storage.getFile(myBackupDBPath);
                            // The zip is sent as a multipart form part named "backup", carrying
                            // the file's own name.
                            RequestBody fRequestBody = RequestBody.create(MediaType.parse("application/zip"), fileZip);
                            MultipartBody.Part fBody = MultipartBody.Part.createFormData("backup", fileZip.getName(), fRequestBody);

                            Call<SaveFileResponse> call = ApiClient.getMyApiClient().saveFileDb(fBody);
                            // The request runs asynchronously. On Android, Retrofit delivers these
                            // callbacks on the main thread, so they update the dialog and show
                            // toasts directly.
                            call.enqueue(new retrofit2.Callback<SaveFileResponse>() {
                                @Override
                                public void onResponse(Call<SaveFileResponse> call, Response<SaveFileResponse> response) {
                                    if (loading != null && loading.isShowing()) {
                                        loading.dismiss();
                                    }
                                    // An error status carries no body to read the message from.
                                    Toast.makeText(MainActivity.this, response.isSuccessful() ? response.body().getMessage() : "Upss, Ocurrió algo inesperado", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Call<SaveFileResponse> call, Throwable t) {
                                    if (loading != null && loading.isShowing()) {
                                        loading.dismiss();
                                    }
                                    Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (IOException e) {
                            // On a zip or file error nothing is sent; the dialog is closed with a
                            // message.
                            e.printStackTrace();
                            // The catch runs on the worker thread, so the dialog and toast are
                            // handed to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loading != null && loading.isShowing()) {
                                        loading.dismiss();
                                    }
                                    Toast.makeText(getApplicationContext(), "Upss, Ocurrió algo inesperado", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // The offline case is likewise reached on the worker thread and must post
                        // its UI work.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }
                                Toast.makeText(getApplicationContext(), "No cuentas con conexión a internet, intentalo mas tarde", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();
        }

        // Reached after every item, including logout, where the activity is already finishing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the chosen item as selected in the drawer.
        return true;
    }
}
