/*
 * Drives `MainActivity`'s precounting list and the flows around it. These include the row contents
 * and taps, event-bus and broadcast removals after pause/resume, and creating a precounting
 * through the area scan and confirm dialogs. They also cover closing one from `EscanerActivity`,
 * the sync menu that queues each upload job in order, and the alternative close job. Tests start
 * from the downloaded data and change Realm through the service classes. They then read adapter
 * rows, queued job classes and the records in `api`. The list helpers force a layout so view
 * holders exist before rows are looked up by area.
 */
package com.zalvatix.afitmexapp.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.Utils.dialogs.ConfirmClosePrecountingDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.ConfirmPrecountingDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.CreatedPrecountingDialog;
import com.zalvatix.afitmexapp.activities.escaner.EscanerActivity;
import com.zalvatix.afitmexapp.activities.escaner.ScannerAreaActivity;
import com.zalvatix.afitmexapp.activities.main.MainActivity;
import com.zalvatix.afitmexapp.adapters.PrecountingsAdapter;
import com.zalvatix.afitmexapp.broadcastReceivers.RequestClosePrecountingReciver;
import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.SyncDB;
import com.zalvatix.afitmexapp.dataBase.management.CodeService;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.jobs.JobClosePrecountingIntentService;
import com.zalvatix.afitmexapp.jobs.JobClosePrecountingIntentServiceDelete;
import com.zalvatix.afitmexapp.jobs.JobCreateCodesIntentService;
import com.zalvatix.afitmexapp.jobs.JobCreatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobCreatePrecountingIntentService;
import com.zalvatix.afitmexapp.jobs.JobCreateProductIntentService;
import com.zalvatix.afitmexapp.jobs.JobDeletePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingReviewsIntentService;
import com.zalvatix.afitmexapp.jobs.JobUpdatePivotsIntentService;
import com.zalvatix.afitmexapp.jobs.PrecountingEvent;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.request.Login;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreCountingFragmentTest extends AppTest {

    /**
     * Ids from the downloaded data: two precountings (areas PASILLO 1 and PASILLO 3), their
     * stocktaking, the water product, and two of its pivots.
     */
    private static final String PASILLO_1 = "4e7c9a10-3333-4c00-8000-000000000001";
    private static final String PASILLO_3 = "4e7c9a10-3333-4c00-8000-000000000005";
    private static final String STOCK_1 = "9b1f6a52-0c1e-4d7a-9a3e-1a0f3c2b7d01";
    private static final String AGUA = "c3a1e0d4-1111-4a00-8000-000000000001";
    private static final String PIVOT_1 = "a8f2d3c4-4444-4d00-8000-000000000001";
    private static final String PIVOT_2 = "a8f2d3c4-4444-4d00-8000-000000000002";

    /** Waits until a download chain has stored this many pivots, its last step. */
    private void awaitPivots(int count) throws Exception {
        await(() -> realm().where(PivotDB.class).count() == count);
        settle();
    }

    private RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.listOfPreCounts);
        // `requestLayout` marks the list dirty, so the explicit measure and layout rebind rows
        // after the adapter data has changed since the last call.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    /**
     * Finds the adapter position whose item has the given area and returns that holder's view.
     * Returns null when no item has the area, which the tests use to check that a precounting left
     * the list.
     */
    private View row(Activity activity, String area) {
        RecyclerView list = list(activity);
        PrecountingsAdapter adapter = (PrecountingsAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (area.equals(adapter.getItem(i).getArea())) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    @Test
    public void listShowsRowsAndOpensTheScannerUnlessClosedPending() throws Exception {
        MainActivity main = downloaded();
        // Three precountings are listed after download. An open, already-uploaded row shows area,
        // stocktaking name and date, with the request-close and upload marks hidden.
        assertEquals(3, list(main).getAdapter().getItemCount());
        View row = row(main, "PASILLO 1");
        assertEquals("PASILLO 1", ((TextView) row.findViewById(R.id.textViewArea)).getText().toString());
        assertEquals("INV-2024-001", ((TextView) row.findViewById(R.id.textViewStock)).getText().toString());
        assertEquals("2024-03-01 09:00:00", ((TextView) row.findViewById(R.id.textViewDate)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.textViewRequestClose).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageViewUpload).getVisibility());

        // Tapping an open row starts the scanner with the precounting uuid under "precounting".
        tap(row);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EscanerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PASILLO_1, started.getStringExtra("precounting"));

        // After finishing PASILLO 1 and posting the request-close event, the row shows both marks.
        // Tapping it then starts nothing and shows the pending toast.
        PrecountingService.finish(PASILLO_1, true);
        EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.REQUEST_CLOSE_PRECOUNTING, PASILLO_1));
        row = row(main, "PASILLO 1");
        assertEquals(View.VISIBLE, row.findViewById(R.id.textViewRequestClose).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewUpload).getVisibility());
        tap(row);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Este preconteo esta cerrado y pendiente por enviar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listStillHearsEventsAndCloseBroadcastsAfterPauseAndResume() throws Exception {
        downloaded();
        // A fresh activity goes through pause and resume before the event-bus close and the
        // broadcast close arrive. Going from 3 rows to 1 shows that both listeners still work
        // after resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        EventBus.getDefault().post(new PrecountingEvent(PrecountingEvent.Action.FORCE_CLOSE_PRECOUNTING, PASILLO_1));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(RequestClosePrecountingReciver.ACTION_FORCE_CLOSE_PRECOUNTING).putExtra("uuid", PASILLO_3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    @Test
    public void createPrecountingUploadsItAndRefusesASecondOfTheSameArea() throws Exception {
        MainActivity main = downloaded();
        View add = main.findViewById(R.id.btnAddPrecounting);
        assertEquals(View.VISIBLE, add.getVisibility());

        // While a `SyncDB` row exists, the add button only shows the "need server data" toast. The
        // row is deleted again before the real creation.
        Realm realm = realm();
        realm.beginTransaction();
        realm.createObject(SyncDB.class);
        realm.commitTransaction();
        tap(add);
        assertEquals("Necesitas obtener los datos del servidor", ShadowToast.getTextOfLatestToast());
        realm.beginTransaction();
        realm.where(SyncDB.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();

        // The add button asks for the camera permission. The grant is delivered by hand, and then
        // the create dialog appears.
        tap(add);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        CreatedPrecountingDialog create = (CreatedPrecountingDialog) ShadowDialog.getLatestDialog();

        // The scan button starts `ScannerAreaActivity`. Its decoded text "PASILLO 9" lands in the
        // dialog's area field.
        tap(create.findViewById(R.id.btnScanArea));
        Intent scan = shadowOf(main).getNextStartedActivity();
        ScannerAreaActivity scanner = Robolectric.buildActivity(ScannerAreaActivity.class, scan).setup().get();
        scanner.handleResult(new Result("PASILLO 9", null, null, BarcodeFormat.CODE_128));
        assertEquals("PASILLO 9", ((EditText) create.findViewById(R.id.editTextNameArea)).getText().toString());
        // Accepting opens a confirm dialog with the area. Confirming adds a fourth row marked for
        // upload and queues the precounting upload job.
        tap(create.findViewById(R.id.btnAcepted));
        ConfirmPrecountingDialog confirm = (ConfirmPrecountingDialog) ShadowDialog.getLatestDialog();
        assertEquals("PASILLO 9", ((TextView) confirm.findViewById(R.id.textViewPreconteo)).getText().toString());
        tap(confirm.findViewById(R.id.btnAcepted));

        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(main, "PASILLO 9").findViewById(R.id.imageViewUpload).getVisibility());
        assertTrue(queued().contains(JobCreatePrecountingIntentService.class));
        // Once the server id is stored, the sent record matches it with stocktaking_id 1, and the
        // upload mark disappears.
        await(() -> realm().where(PrecountingDB.class).equalTo("area", "PASILLO 9").isNotNull("id").count() == 1);
        PrecountingDB created = realm.where(PrecountingDB.class).equalTo("area", "PASILLO 9").findFirst();
        JsonObject sent = find(api.precountings, "uuid", created.getUuid());
        assertEquals(created.getId().intValue(), sent.get("id").getAsInt());
        assertEquals(1, sent.get("stocktaking_id").getAsInt());
        assertEquals(View.GONE, row(main, "PASILLO 9").findViewById(R.id.imageViewUpload).getVisibility());

        // A second precounting for the same area passes both dialogs but is refused with a toast.
        // No row or record is added.
        tap(add);
        create = (CreatedPrecountingDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.editTextNameArea)).setText("PASILLO 9");
        tap(create.findViewById(R.id.btnAcepted));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnAcepted));
        assertEquals("No puedes crear mas de un preconteo de la misma área", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals(1, realm.where(PrecountingDB.class).equalTo("area", "PASILLO 9").count());

        // After logging in as a second account and saving its token and user data, a new
        // `MainActivity` hides the add button.
        TokenManager.saveToken(ApiClient.getMyApiClient().login(new Login("supervisor@example.com", "Revisa2024")).execute().body());
        TokenManager.saveDataUser(ApiClient.getMyApiClient().getRolUser().execute().body());
        assertEquals(View.GONE, Robolectric.setupActivity(MainActivity.class).findViewById(R.id.btnAddPrecounting).getVisibility());
    }

    @Test
    public void finishClosesThePrecountingAndQueuesItsClose() throws Exception {
        MainActivity main = downloaded();
        // Review precountings are fetched, and the test waits until 7 pivots are stored before
        // using the scanner.
        JobGetPrecountingReviewsIntentService.enqueueWork(main, new Intent());
        awaitPivots(7);
        String[][] warnings = {{"4e7c9a10-3333-4c00-8000-000000000003", "El preconteo de revisión , no esta terminado"},
                {"4e7c9a10-3333-4c00-8000-000000000004", "El preconteo  final , no esta terminado"}};
        // For each of the two uuids, tapping finish opens `ConfirmClosePrecountingDialog` with the
        // matching warning text. The dialog is then cancelled.
        for (String[] warning : warnings) {
            EscanerActivity escaner = Robolectric.buildActivity(EscanerActivity.class, new Intent().putExtra("precounting", warning[0])).setup().get();
            tap(escaner.findViewById(R.id.btnFinish));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof ConfirmClosePrecountingDialog);
            assertEquals(warning[1], ((TextView) dialog.findViewById(R.id.textViewError)).getText().toString());
            tap(dialog.findViewById(R.id.btnCancel));
        }

        tap(row(main, "PASILLO 1"));
        Intent open = shadowOf(main).getNextStartedActivity();
        EscanerActivity escaner = Robolectric.buildActivity(EscanerActivity.class, open).setup().get();
        // A new pivot with no server id blocks finishing with a toast. After the pivot upload job
        // stores its id, finishing is allowed.
        String pivot = PivotService.createNew("7501000000011", PASILLO_1, AGUA, 1f, 0f);
        tap(escaner.findViewById(R.id.btnFinish));
        assertEquals("No puedes cerrar un preconteo con información pendiente por enviar", ShadowToast.getTextOfLatestToast());
        JobCreatePivotsIntentService.enqueueWork(main);
        await(() -> PivotService.get(pivot).getId() != null);

        tap(escaner.findViewById(R.id.btnFinish));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("PASILLO 1", ((TextView) dialog.findViewById(R.id.textViewPreconteo)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.textViewError).getVisibility());
        // Accepting sets status 2 and stores the minutes since the downloaded start time with two
        // decimals. For example, finishing 90 seconds after start gives "1.50".
        tap(dialog.findViewById(R.id.btnAcepted));

        PrecountingDB closed = PrecountingService.get(PASILLO_1);
        assertEquals(2, closed.getStatus().intValue());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long elapsed = format.parse(closed.getFinishTime()).getTime() - format.parse("2024-03-01 09:00:00").getTime();
        assertEquals(String.format(Locale.ROOT, "%.2f", elapsed / 60000d), closed.getTime());
        // The scanner returns `RESULT_OK` with "uuidPrecounting". Passing that result to the main
        // activity queues exactly the close job and shows the upload mark on the row.
        assertTrue(escaner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(escaner).getResultCode());
        Intent result = shadowOf(escaner).getResultIntent();
        assertEquals(PASILLO_1, result.getStringExtra("uuidPrecounting"));

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals(Collections.singletonList(JobClosePrecountingIntentService.class), queued());
        assertEquals(View.VISIBLE, row(main, "PASILLO 1").findViewById(R.id.imageViewUpload).getVisibility());
    }

    @Test
    public void sendPendingWorkRunsEachUploadJob() throws Exception {
        MainActivity main = downloaded();
        // One pending item of each kind is made: a new product with its code, a code for another
        // product, a new precounting, a new pivot, a quantity change, a deletion mark and a
        // finished precounting.
        String product = ProductService.createNew("Refresco 600 ml", 0.6f, 0.6f, 15f, 1, "7509999999991", STOCK_1);
        CodeService.createNew("c3a1e0d4-1111-4a00-8000-000000000002", "7501000000999", 6, true);
        String precounting = PrecountingService.createNew("PASILLO 9", STOCK_1);
        String pivot = PivotService.createNew("7501000000011", PASILLO_1, AGUA, 2f, 0f);
        PivotService.updateQuantity(PIVOT_1, 5f);
        PivotService.byDelete(PIVOT_2);
        PrecountingService.finish(PASILLO_3, false);

        shadowOf(main).clickMenuItem(R.id.startSync);
        assertEquals("Se inicio la sincronizacion", ShadowToast.getTextOfLatestToast());
        // The close job is queued last. The test polls real time for up to 10 seconds until it
        // appears, then checks the full queue order.
        long end = System.currentTimeMillis() + 10000;
        while (!queued().contains(JobClosePrecountingIntentService.class)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(JobCreateProductIntentService.class, JobCreateCodesIntentService.class, JobCreatePrecountingIntentService.class,
                JobCreatePivotsIntentService.class, JobUpdatePivotsIntentService.class, JobDeletePivotsIntentService.class,
                JobClosePrecountingIntentService.class), queued());
        // The wait ends when `PIVOT_2` is gone locally and no service reports pending data.
        await(() -> PivotService.get(PIVOT_2) == null && !(ProductService.pendingForSending() || CodeService.pendingForSending()
                || PivotService.allPendingForSending() || PrecountingService.pendingForSending()));

        Realm realm = realm();
        // Each created item takes its server id. The extra code is sent with product_id 2, pivot 1
        // with quantity 5, and pivot 2 is removed remotely. PASILLO 3 ends with status 0 on both
        // sides and leaves the list.
        assertEquals(find(api.products, "description", "Refresco 600 ml").get("id").getAsInt(), ProductService.get(product).getId().intValue());
        for (String code : new String[]{"7509999999991", "7501000000999"}) {
            assertEquals(find(api.codes, "code", code).get("id").getAsInt(), realm.where(CodeDB.class).equalTo("code", code).findFirst().getId().intValue());
        }
        assertEquals(2, find(api.codes, "code", "7501000000999").get("product_id").getAsInt());
        assertEquals(find(api.precountings, "uuid", precounting).get("id").getAsInt(), PrecountingService.get(precounting).getId().intValue());
        assertEquals(find(api.pivots, "uuid", pivot).get("id").getAsInt(), PivotService.get(pivot).getId().intValue());
        assertEquals(5.0, find(api.pivots, "id", "1").get("quantity").getAsDouble(), 0);
        assertTrue(api.pivots.stream().noneMatch(p -> p.get("id").getAsInt() == 2));
        assertEquals(0, find(api.precountings, "uuid", PASILLO_3).get("status").getAsInt());
        assertEquals(0, PrecountingService.get(PASILLO_3).getStatus().intValue());
        assertNull(row(main, "PASILLO 3"));
    }

    @Test
    public void alternativeCloseJobSendsClosedPrecountingsAndDeletesThem() throws Exception {
        MainActivity main = downloaded();
        // Both precountings are finished before the delete variant of the close job runs. The test
        // waits until both local records are removed.
        PrecountingService.finish(PASILLO_1, false);
        PrecountingService.finish(PASILLO_3, false);
        String finishTime = PrecountingService.get(PASILLO_1).getFinishTime();
        JobClosePrecountingIntentServiceDelete.enqueueWork(main);
        await(() -> PrecountingService.get(PASILLO_1) == null && PrecountingService.get(PASILLO_3) == null);

        // Both are sent with status 0 and PASILLO 1 keeps its finish time. The record with id 2 is
        // left at status 1, and only the BODEGA row remains in the list.
        for (String uuid : new String[]{PASILLO_1, PASILLO_3}) {
            assertEquals(0, find(api.precountings, "uuid", uuid).get("status").getAsInt());
        }
        assertEquals(finishTime, find(api.precountings, "uuid", PASILLO_1).get("finishTime").getAsString());
        assertEquals(1, find(api.precountings, "id", "2").get("status").getAsInt());
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertNotNull(row(main, "BODEGA"));
    }
}
