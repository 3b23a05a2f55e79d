/*
 * Exercises the main screen's drawer actions against the test api. These are the full download,
 * the reopened and final-review downloads, the open-stocktaking job, the database backup upload
 * and logout, plus the refusals for unsent work or a missing network. start() logs in and sets up
 * the activity, select() fires a drawer item, and click() presses a button on the newest dialog.
 * Results are read from Realm counts, the precounting list's rows, toasts and the snackbar.
 * reopenOnServer() edits the api's data so that a later download finds a reopened precounting.
 */
package com.zalvatix.afitmexapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.BuildConfig;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.Utils.dialogs.Loading;
import com.zalvatix.afitmexapp.activities.login.LoginActivity;
import com.zalvatix.afitmexapp.activities.main.MainActivity;
import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.SyncDB;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;
import com.zalvatix.afitmexapp.fragments.preCounting.PreCountingFragment;
import com.zalvatix.afitmexapp.jobs.JobGetOpentakingIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingReOpenIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingReviewsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetStocktakingIntentService;

import io.realm.RealmObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static final String UNSENT = "Necesitas enviar tu trabajo a sincronización";
    private static final String OFFLINE = "No cuentas con conexión a internet, intentalo mas tarde";
    private static final String FAILED = "No se pudo completar la descarga, intentalo mas tarde";

    private MainActivity activity;

    private void start() throws Exception {
        login();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void select(int item) {
        NavigationView navView = activity.findViewById(R.id.nav_view);
        // Calls the listener directly with the menu item, so no drawer has to be opened or
        // clicked.
        activity.onNavigationItemSelected(navView.getMenu().findItem(item));
    }

    /** Clicks a button of the dialog shown last, once it is laid out as the user would see it. */
    private Dialog click(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The dialog is looked up again after the click, so it can be one the click itself opened,
        // such as the Loading dialog after a download is confirmed.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog confirmDownload() {
        select(R.id.startSync);
        return click(R.id.btnAcepted);
    }

    private void downloadFromDrawer() throws Exception {
        confirmDownload();
        // A download keeps one SyncDB record while it runs and removes it at the end, so a count
        // of zero marks the download as finished.
        await(() -> count(SyncDB.class) == 0);
        settle();
    }

    private long count(Class<? extends RealmObject> kind) {
        return realm().where(kind).count();
    }

    private PrecountingDB precounting(int id) {
        return realm().where(PrecountingDB.class).equalTo("id", id).findFirst();
    }

    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.listOfPreCounts)).getAdapter().getItemCount();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String snackbar() {
        View view = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        // Returns null when the window has no snackbar text view, which lets tests wait for one to
        // appear.
        return view == null ? null : text(view);
    }

    private void refused(int item, String message) {
        int shown = ShadowToast.shownToastCount();
        select(item);
        // Exactly one new toast is required, so a refusal that toasts twice or not at all fails.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The administrator reopens precounting 6 (MOSTRADOR) on the server and gives it one line. */
    private void reopenOnServer() {
        // Index 5 holds the server's precounting 6. The copied first pivot gets id 8, a fresh UUID
        // and both links to that precounting.
        JsonObject mostrador = api.precountings.get(5);
        mostrador.addProperty("status", 1);
        mostrador.addProperty("reopened", true);
        JsonObject pivot = api.pivots.get(0).deepCopy();
        pivot.addProperty("id", 8);
        pivot.addProperty("uuid", UUID.randomUUID().toString());
        pivot.addProperty("precounting_id", 6);
        pivot.add("precounting_uuid", mostrador.get("uuid"));
        api.pivots.add(pivot);
    }

    private void assertReopenedArrived() {
        assertEquals(1, (int) precounting(6).getStatus());
        assertEquals(8, (int) precounting(6).getPivotDBS().first().getId());
        // Four rows: the three downloaded precountings plus the reopened one.
        assertEquals(4, rows());
    }

    @Test
    public void mainScreenShowsUserInHeaderAndPrecountingsFirst() throws Exception {
        start();
        NavigationView navView = activity.findViewById(R.id.nav_view);
        View header = navView.getHeaderView(0);
        assertEquals("Laura Méndez", text(header.findViewById(R.id.textViewName)));
        assertEquals(EMAIL, text(header.findViewById(R.id.textViewEmail)));
        assertEquals("Ver. 2.7", text(header.findViewById(R.id.textViewVersion)));
        // The testing label is visible only in debug builds.
        assertEquals(BuildConfig.DEBUG ? View.VISIBLE : View.GONE, header.findViewById(R.id.textViewIsTesting).getVisibility());
        assertTrue(navView.getMenu().findItem(R.id.nav_preCounts).isChecked());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PreCountingFragment);
        assertTrue(activity.findViewById(R.id.listOfPreCounts).isShown());
    }

    @Test
    public void downloadReplacesLocalDataWithTheServersPages() throws Exception {
        start();
        // A stocktaking with primary key "stale" shows whether local data survives a cancel and
        // whether a confirm clears it.
        realm().executeTransaction(r -> r.createObject(StocktakingDB.class, "stale"));
        select(R.id.startSync);
        click(R.id.btnCancel);
        assertEquals(1, count(StocktakingDB.class));
        assertTrue(queued().isEmpty());

        Dialog loading = confirmDownload();
        assertTrue(loading instanceof Loading && loading.isShowing());
        // Right after the confirm, before any page arrives, the local stocktakings are gone, one
        // SyncDB record exists and the stocktaking job is the only work queued.
        assertEquals(0, count(StocktakingDB.class));
        assertEquals(1, count(SyncDB.class));
        assertEquals(Collections.singletonList(JobGetStocktakingIntentService.class), queued());
        await(() -> count(SyncDB.class) == 0);
        settle();
        assertFalse(loading.isShowing());
        // After closing, the dialog still holds its last progress text, page 3 of 3.
        assertEquals("Obteniendo partidas 3/3", text(loading.findViewById(R.id.textViewMessage)));
        assertEquals(2, count(StocktakingDB.class));
        assertEquals(6, count(ProductDB.class));
        assertEquals(8, count(CodeDB.class));
        assertEquals(3, count(PrecountingDB.class));
        assertEquals(3, count(PivotDB.class));
        // Precounting 1 holds two of the three pivots.
        assertEquals(2, precounting(1).getPivotDBS().size());
        assertEquals(3, rows());
    }

    @Test
    public void downloadGoesOnWhileTheMainScreenIsInTheBackground() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        confirmDownload();
        // Pausing and stopping the screen does not stop the download, and all three pivots still
        // arrive.
        controller.pause().stop();
        await(() -> count(SyncDB.class) == 0);
        assertEquals(3, count(PivotDB.class));
    }

    @Test
    public void downloadsThatFailStopWithAMessage() throws Exception {
        start();
        serverUnreachable();
        Dialog loading = confirmDownload();
        await(() -> !loading.isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        // A failed download leaves its SyncDB record behind, clears the keep-screen-on flag and
        // queues no job.
        assertEquals(1, count(SyncDB.class));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(queued().isEmpty());

        // With https.proxyPort set to the api's port and every token cleared, the reopen download
        // is expected to fail as well. It must show exactly one new toast carrying FAILED.
        System.setProperty("https.proxyPort", String.valueOf(api.port));
        synchronized (api) {
            api.tokens.clear();
        }
        int shown = ShadowToast.shownToastCount();
        select(R.id.abrirInventarioSync);
        assertTrue(loading.isShowing());
        await(() -> !loading.isShowing());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutStocktakingsShowsSnackbar() throws Exception {
        // The stocktakings are cleared before start, so the download finds none and ends with a
        // snackbar, a closed dialog and no queued job.
        api.stocktakings.clear();
        start();
        Dialog loading = confirmDownload();
        await(() -> snackbar() != null);
        assertEquals("No se encontraron inventarios asignados", snackbar());
        assertFalse(loading.isShowing());
        assertTrue(queued().isEmpty());
    }

    @Test
    public void reopenDownloadsReopenedPrecountingsAndTheirPivots() throws Exception {
        start();
        downloadFromDrawer();
        reopenOnServer();
        select(R.id.abrirInventarioSync);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Only the reopen job is queued, and the full download does not run again.
        assertEquals(Collections.singletonList(JobGetPrecountingReOpenIntentService.class), queued());
        await(() -> !loading.isShowing());
        settle();
        assertReopenedArrived();
    }

    @Test
    public void finalReviewsDownloadRevisionAndFinalPrecountingsWithReferenceLines() throws Exception {
        start();
        downloadFromDrawer();
        select(R.id.revisionesFinalesSync);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(Collections.singletonList(JobGetPrecountingReviewsIntentService.class), queued());
        await(() -> !loading.isShowing());
        settle();
        assertEquals("revision", precounting(3).getType());
        assertEquals("final", precounting(4).getType());
        assertEquals(2, precounting(3).getPivotDBS().size());
        assertEquals(2, precounting(4).getPivotDBS().size());
        assertEquals(4, realm().where(PivotDB.class).equalTo("count", 0).count());
        // Five rows: the three downloaded precountings plus the revision one and the final one.
        assertEquals(5, rows());
    }

    @Test
    public void openStocktakingsContinueIntoTheReopenChain() throws Exception {
        start();
        downloadFromDrawer();
        reopenOnServer();
        // The job is started directly with the URL of the open stocktakings. The wait ends once
        // precounting 6 has its single line.
        Intent work = new Intent().putExtra("nextPage", "https://paneltesting.example/api/stocktakings?status=1");
        JobGetOpentakingIntentService.enqueueWork(activity, work);
        await(() -> precounting(6) != null && precounting(6).getPivotDBS().size() == 1);
        settle();
        assertReopenedArrived();
        // When open stocktakings exist, the job goes on into the reopen download and shows no
        // snackbar.
        assertNull(snackbar());

        for (JsonObject stocktaking : api.stocktakings) {
            // With every stocktaking set to status 2, the same job finds none open and reports
            // that in a snackbar.
            stocktaking.addProperty("status", 2);
        }
        JobGetOpentakingIntentService.enqueueWork(activity, work);
        await(() -> snackbar() != null);
        assertEquals("No se encontraron inventarios abiertos", snackbar());
    }

    @Test
    public void openStocktakingsNotYetHereAreStoredForTheReopenChain() throws Exception {
        start();
        reopenOnServer();
        JobGetOpentakingIntentService.enqueueWork(activity, new Intent().putExtra("nextPage", "https://paneltesting.example/api/stocktakings?status=1"));
        await(() -> precounting(6) != null && precounting(6).getPivotDBS().size() == 1);
        assertEquals(2, count(StocktakingDB.class));
        assertEquals(8, (int) precounting(6).getPivotDBS().first().getId());
    }

    @Test
    public void sendDataUploadsTheZippedDatabase() throws Exception {
        start();
        downloadFromDrawer();
        select(R.id.send_data);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Enviando archivos, espere por favor", text(loading.findViewById(R.id.textViewMessage)));
        // Waits first for the uploaded bytes and then for the dialog to close.
        await(() -> api.backup != null);
        await(() -> !loading.isShowing());
        settle();
        assertEquals("Respaldo " + api.backupName + " recibido (" + api.backup.length + " bytes)", ShadowToast.getTextOfLatestToast());
        assertTrue(api.backupName.endsWith(".zip"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(api.backup));
        assertEquals("Sheve.realm", zip.getNextEntry().getName());
        // The "\\A" delimiter makes the Scanner read the whole entry as one token, so the check
        // finds text from the downloaded stocktaking and product inside the stored file.
        String stored = new Scanner(zip, "UTF-8").useDelimiter("\\A").next();
        assertTrue(stored.contains("INV-2024-002") && stored.contains("Agua natural 1 L"));

        synchronized (api) {
            // With every token cleared, the second upload is refused and ends with the generic
            // message.
            api.tokens.clear();
        }
        select(R.id.send_data);
        await(() -> !loading.isShowing());
        settle();
        assertEquals("Upss, Ocurrió algo inesperado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutWipesDataAndTokenAndShowsLogin() throws Exception {
        start();
        downloadFromDrawer();
        select(R.id.nav_logout);
        // Every downloaded kind is emptied, and both the stored token and the user's email are
        // cleared.
        for (Class<? extends RealmObject> kind : Arrays.asList(StocktakingDB.class, ProductDB.class, CodeDB.class, PrecountingDB.class, PivotDB.class)) {
            assertEquals(0, count(kind));
        }
        assertNull(TokenManager.getToken().getAccessToken());
        assertNull(TokenManager.getDtaUser().getEmail());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsAndLogoutRefusedWhileAnyWorkIsUnsent() throws Exception {
        start();
        for (Class<? extends RealmObject> kind : Arrays.asList(ProductDB.class, CodeDB.class, PivotDB.class, PrecountingDB.class)) {
            // One object of a single kind, keyed by a random UUID, is enough to refuse all four
            // actions. It survives the refusals and is deleted before the next kind is tried.
            realm().executeTransaction(r -> r.createObject(kind, UUID.randomUUID().toString()));
            for (int item : new int[]{R.id.startSync, R.id.abrirInventarioSync, R.id.revisionesFinalesSync, R.id.nav_logout}) {
                refused(item, UNSENT);
            }
            assertEquals(1, count(kind));
            realm().where(kind).findAll().deleteAllFromRealm();
        }
        // Across all sixteen refusals no dialog opened, no job was queued, the screen stayed open
        // and the token was kept.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(queued().isEmpty());
        assertFalse(activity.isFinishing());
        assertNotNull(TokenManager.getToken().getAccessToken());
    }

    @Test
    public void logoutRefusedWhileALineDeleteIsUnsent() throws Exception {
        start();
        downloadFromDrawer();
        // Marking a downloaded line for deletion counts as unsent work, so logout is refused.
        PivotService.byDelete(realm().where(PivotDB.class).findFirst().getUuid());
        refused(R.id.nav_logout, UNSENT);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadsAndBackupRefusedOffline() throws Exception {
        start();
        // With a null active network, the three downloads refuse with OFFLINE before any dialog
        // opens or any job is queued.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int item : new int[]{R.id.startSync, R.id.abrirInventarioSync, R.id.revisionesFinalesSync}) {
            refused(item, OFFLINE);
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(queued().isEmpty());

        // The backup behaves differently: it opens its dialog, then closes it with OFFLINE and
        // uploads nothing.
        select(R.id.send_data);
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertNull(api.backup);
    }
}
