/*
 * Robolectric tests of the scanning screen. Most tests open EscanerActivity on one downloaded
 * precounting and feed it codes in one of two ways: through the scan field, as an external reader
 * that types and then presses Enter or Tab, or straight into the camera fragment's handleResult.
 * They then check the local Realm pivots, the list adapter, the total, toasts and dialogs. Every
 * check on what api holds comes after settle(), and a local pivot counts as unsent while its id is
 * still null. The last test calls PivotService directly on the same downloaded data.
 */
package com.zalvatix.afitmexapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.Utils.dialogs.AskAddProductDialog;
import com.zalvatix.afitmexapp.Utils.dialogs.CalculatorDialog;
import com.zalvatix.afitmexapp.activities.escaner.EscanerActivity;
import com.zalvatix.afitmexapp.activities.products.ProductsActivity;
import com.zalvatix.afitmexapp.adapters.PivotsAdapter;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.services.firebase.MessagingService;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScannerTest extends AppTest {

    private static final String NORMAL = "4e7c9a10-3333-4c00-8000-000000000001";
    private static final String EMPTY = "4e7c9a10-3333-4c00-8000-000000000002";
    private static final String REVISION = "4e7c9a10-3333-4c00-8000-000000000003";
    private static final String FINAL = "4e7c9a10-3333-4c00-8000-000000000004";
    private static final String REOPENED = "4e7c9a10-3333-4c00-8000-000000000005";
    /**
     * Only a prefix: the tests append a digit (PIVOT + 1, PIVOT + 6) to name single seeded pivots.
     */
    private static final String PIVOT = "a8f2d3c4-4444-4d00-8000-00000000000";
    private static final String WATER = "c3a1e0d4-1111-4a00-8000-000000000001";
    /**
     * The code whose scan counts 12: one automatic scan stores 12, and a calculator entry of 2
     * stores 24.
     */
    private static final String BOX = "17501000000018";

    /**
     * Downloads first so the activity finds the precounting named in its extra. With automatic
     * set, the switch is tapped once, so a scan is stored at once instead of opening the
     * calculator dialog.
     */
    private EscanerActivity open(String precounting, boolean automatic) throws Exception {
        download();
        EscanerActivity activity = Robolectric.buildActivity(EscanerActivity.class, new Intent().putExtra("precounting", precounting)).setup().get();
        if (automatic) {
            tap(activity.findViewById(R.id.switchAutomatic));
        }
        return activity;
    }

    /**
     * Puts the code in the field and releases Enter, as a reader that ends each code with Enter
     * would. It then runs main-looper work due within 20 ms, so the scan is handled before the
     * caller checks anything.
     */
    private void scan(Activity activity, String code) {
        EditText field = activity.findViewById(R.id.editTextScan);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the ids in the order given, so (btn2, btnAcept) enters 2 and then accepts.
     */
    private static void click(Dialog dialog, int... ids) {
        for (int id : ids) {
            tap(dialog.findViewById(id));
        }
    }

    private static PivotsAdapter pivots(Activity activity) {
        return (PivotsAdapter) ((RecyclerView) activity.findViewById(R.id.listOfProduct)).getAdapter();
    }

    /**
     * Idles a second first so the list has bound its rows; only rows currently laid out as
     * children are searched. Every row showing the code is long-pressed, and the item is then
     * picked by calling the latest popup's listener directly rather than clicking a shown menu.
     */
    private void longPress(Activity activity, String code, int item) {
        RecyclerView list = activity.findViewById(R.id.listOfProduct);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textViewCodeScan)).getText().toString().equals(code)) {
                row.performLongClick();
            }
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Matches the code in any precounting, not only the open one. Realm returns a live managed
     * object, so reading getId() after settle() sees an id written later.
     */
    private PivotDB unsent(String code) {
        return realm().where(PivotDB.class).isNull("id").equalTo("code", code).findFirst();
    }

    /**
     * Linear search of api.pivots by uuid; null means api holds no such pivot, which the delete
     * checks rely on.
     */
    private JsonObject onServer(String uuid) {
        for (JsonObject pivot : api.pivots) {
            if (pivot.get("uuid").getAsString().equals(uuid)) {
                return pivot;
            }
        }
        return null;
    }

    /**
     * Hands a data message straight to a MessagingService built by Robolectric, with only
     * notificationType and precounting_uuid set.
     */
    private static void push(String type, String precounting) {
        Map<String, String> data = new HashMap<>();
        data.put("notificationType", type);
        data.put("precounting_uuid", precounting);
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void externalReaderAutomaticScanCountsMultiplierShowsTotalAndSendsPivot() throws Exception {
        EscanerActivity activity = open(NORMAL, true);
        // NORMAL lists two rows before this scan, so the new pivot makes a third.
        scan(activity, BOX);
        PivotDB pivot = unsent(BOX);
        assertEquals(12f, pivot.getQuantity(), 0);
        assertEquals(3, pivots(activity).getItemCount());
        // The field is emptied after each handled scan, ready for the next code.
        assertEquals("", text(activity, R.id.editTextScan));
        settle();
        assertEquals(12.0, onServer(pivot.getUuid()).get("quantity").getAsDouble(), 0);
        assertNotNull(pivot.getId());
        // The total adds every row. The two seeded rows sum to 13, as the delete test shows by
        // leaving 1.0 once the 12 of the BOX row is gone, so 13 + 12 = 25.0.
        assertEquals("25.0", text(activity, R.id.textViewTotalSumaPartidas));
    }

    @Test
    public void externalReaderAutomaticScanCountsTheScanAndStartsThePrecounting() throws Exception {
        EscanerActivity activity = open(EMPTY, true);
        // EMPTY has no scans yet, so the first scan makes total_scans 1 and sets the start time.
        scan(activity, "7502000000027");
        assertEquals(1, (int) PrecountingService.get(EMPTY).getTotal_scans());
        assertNotNull(PrecountingService.get(EMPTY).getStartTime());

        // A reader that ends each code with TAB presses and releases it: one scan, and no second
        // one of the emptied field.
        EditText field = activity.findViewById(R.id.editTextScan);
        field.setText("7502000000027");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(2, (int) PrecountingService.get(EMPTY).getTotal_scans());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void externalReaderManualScanStoresCalculatorResultTimesMultiplier() throws Exception {
        EscanerActivity activity = open(NORMAL, false);
        // Without automatic mode the scan opens the calculator and stores nothing until it is
        // accepted.
        scan(activity, BOX);
        CalculatorDialog calculator = (CalculatorDialog) ShadowDialog.getLatestDialog();
        click(calculator, R.id.btn2, R.id.btnAcept);
        assertFalse(calculator.isShowing());
        // 2 entered × multiplier 12 = 24.
        assertEquals(24f, unsent(BOX).getQuantity(), 0);
        // NORMAL starts with 2 scans, so this one makes 3; the refused scans further down leave it
        // at 2.
        assertEquals(3, (int) PrecountingService.get(NORMAL).getTotal_scans());
    }

    @Test
    public void unknownCodeAsksToAddProductInNormalButIsRefusedInRevision() throws Exception {
        EscanerActivity activity = open(NORMAL, true);
        scan(activity, "7509999999999");
        // A code unknown in the stocktaking asks whether to add a product for it.
        AskAddProductDialog ask = (AskAddProductDialog) ShadowDialog.getLatestDialog();
        assertEquals("7509999999999", ((TextView) ask.findViewById(R.id.textViewCodeBar)).getText().toString());
        click(ask, R.id.btnAcepted);
        // Accepting opens ProductsActivity with the code and the stocktaking uuid as extras, the
        // same uuid MessagingServiceTest names STOCKTAKING.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7509999999999", next.getStringExtra("codeBar"));
        assertEquals("9b1f6a52-0c1e-4d7a-9a3e-1a0f3c2b7d01", next.getStringExtra("inventory"));

        // download() already ran inside open(), so this activity is built directly and stays in
        // manual mode. A revision takes only codes of its own products. The code listed in NORMAL
        // is refused with a toast, no add dialog opens (the latest dialog is still ask), and no
        // pivot is stored.
        EscanerActivity revision = Robolectric.buildActivity(EscanerActivity.class, new Intent().putExtra("precounting", REVISION)).setup().get();
        scan(revision, "7501000000035");
        assertEquals("El producto no pertenece a la revisión", ShadowToast.getTextOfLatestToast());
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertNull(unsent("7501000000035"));
    }

    @Test
    public void externalReaderRefusesScansWithPaymentOffOrCloseRequested() throws Exception {
        EscanerActivity activity = open(NORMAL, true);
        // With payment off, a scan is refused and the stored message is shown as the toast.
        TokenManager.sacnnerPayment(false, "Servicio de escaneo suspendido");
        scan(activity, BOX);
        assertEquals("Servicio de escaneo suspendido", ShadowToast.getTextOfLatestToast());
        TokenManager.sacnnerPayment(true, null);
        // A close request flags the precounting and shows the banner; from then on scans are
        // refused even with payment back on.
        push("requestClosePrecounting", NORMAL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewRequestClose).getVisibility());
        scan(activity, BOX);
        assertEquals("El preconteo fue cerrado por un administrador", ShadowToast.getTextOfLatestToast());
        // Neither refused scan stored a pivot or added a row.
        assertNull(unsent(BOX));
        assertEquals(2, pivots(activity).getItemCount());
    }

    /**
     * After the external-reader switch is tapped, contentFame holds the camera fragment, which is
     * returned.
     */
    private BarcodeScannerCameraFragment camera(EscanerActivity activity) {
        tap(activity.findViewById(R.id.switchLectorExterno));
        return (BarcodeScannerCameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFame);
    }

    @Test
    public void cameraScanFromMenuSwitchCountsMultiplierAndScan() throws Exception {
        EscanerActivity activity = open(NORMAL, false);
        BarcodeScannerCameraFragment camera = camera(activity);
        tap(activity.findViewById(R.id.switchAutomatic));
        ZXingScannerView view = (ZXingScannerView) ((ViewGroup) activity.findViewById(R.id.contentCameraScan)).getChildAt(0);
        // The view hands on no more codes after each one it decodes, until the preview is resumed.
        view.setResultHandler(null);
        // Calls the fragment's result callback directly, as the view would after decoding a code.
        camera.handleResult(new Result(BOX, null, null, BarcodeFormat.EAN_13));
        assertEquals(12f, unsent(BOX).getQuantity(), 0);
        assertEquals(3, pivots(activity).getItemCount());
        assertEquals(3, (int) PrecountingService.get(NORMAL).getTotal_scans());
        // mResultHandler is private in ZXingScannerView, so reflection is needed to see whether
        // the fragment has registered itself again.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        // Right after the result no handler is set; within two seconds of main-looper time the
        // fragment is the handler again.
        assertNull(handler.get(view));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(camera, handler.get(view));
    }

    @Test
    public void cameraCountsReferenceCodesOfAFinalPrecounting() throws Exception {
        EscanerActivity activity = open(FINAL, false);
        BarcodeScannerCameraFragment camera = camera(activity);
        tap(activity.findViewById(R.id.switchAutomatic));
        // In FINAL, one automatic camera scan of this code stores quantity 1.
        camera.handleResult(new Result("7502000000027", null, null, BarcodeFormat.EAN_13));
        assertEquals(1f, unsent("7502000000027").getQuantity(), 0);
    }

    @Test
    public void cameraRefusesScansWithPaymentOffOrCloseRequested() throws Exception {
        EscanerActivity activity = open(NORMAL, false);
        BarcodeScannerCameraFragment camera = camera(activity);
        tap(activity.findViewById(R.id.switchAutomatic));
        TokenManager.sacnnerPayment(false, "Servicio de escaneo suspendido");
        camera.handleResult(new Result(BOX, null, null, BarcodeFormat.EAN_13));
        assertEquals("Servicio de escaneo suspendido", ShadowToast.getTextOfLatestToast());
        TokenManager.sacnnerPayment(true, null);
        push("requestClosePrecounting", NORMAL);
        camera.handleResult(new Result(BOX, null, null, BarcodeFormat.EAN_13));
        assertEquals("El preconteo fue cerrado por un administrador", ShadowToast.getTextOfLatestToast());
        assertNull(unsent(BOX));
        // total_scans stays at NORMAL's 2, so refused camera scans are not counted.
        assertEquals(2, (int) PrecountingService.get(NORMAL).getTotal_scans());
    }

    @Test
    public void longPressDeletesAndUpdatesPivotsAndSendsBoth() throws Exception {
        EscanerActivity activity = open(NORMAL, false);
        // Deleting first only marks the seeded BOX pivot byDelete and takes it out of the total:
        // 13 − 12 leaves 1.0.
        longPress(activity, BOX, R.id.actionDelete);
        click(ShadowDialog.getLatestDialog(), R.id.btnAcepted);
        assertTrue(PivotService.get(PIVOT + 1).isByDelete());
        assertEquals("1.0", text(activity, R.id.textViewTotalSumaPartidas));
        longPress(activity, "7501000000035", R.id.actionUpdate);
        // The remaining row is set to 5 through the calculator, so the total becomes 5.0.
        click(ShadowDialog.getLatestDialog(), R.id.btn5, R.id.btnAcept);
        assertEquals(5f, PivotService.get(PIVOT + 2).getQuantity(), 0);
        assertEquals("5.0", text(activity, R.id.textViewTotalSumaPartidas));
        settle();
        // Once sent, the deleted pivot is gone from api and from Realm, and the updated one has 5
        // in api with its byUpdate mark cleared.
        assertNull(onServer(PIVOT + 1));
        assertNull(PivotService.get(PIVOT + 1));
        assertEquals(5.0, onServer(PIVOT + 2).get("quantity").getAsDouble(), 0);
        assertFalse(PivotService.get(PIVOT + 2).isByUpdate());
    }

    @Test
    public void deletingARevisionCountOfAnotherCodeOfItsProductSendsTheDelete() throws Exception {
        EscanerActivity activity = open(REVISION, true);
        scan(activity, BOX);
        settle();
        // Looked up by precounting and code rather than through unsent(), since after settle() the
        // pivot has an id.
        String count = realm().where(PivotDB.class).equalTo("precounting_uuid", REVISION).equalTo("code", BOX).findFirst().getUuid();
        longPress(activity, BOX, R.id.actionDelete);
        click(ShadowDialog.getLatestDialog(), R.id.btnAcepted);
        assertTrue(PivotService.get(count).isByDelete());
        settle();
        assertNull(onServer(count));
        assertNull(PivotService.get(count));
    }

    @Test
    public void longPressOnReferenceRowAdjustsWithNewPivotAndHidesReference() throws Exception {
        EscanerActivity activity = open(FINAL, false);
        // Adjusting a reference row goes through the calculator: 4 then 8 gives 48. The result is
        // stored as a new unsent pivot that carries theoretical 50, while the reference pivot
        // PIVOT + 6 is hidden.
        longPress(activity, "7502000000010", R.id.actionAjust);
        click(ShadowDialog.getLatestDialog(), R.id.btn4, R.id.btn8, R.id.btnAcept);
        PivotDB adjust = unsent("7502000000010");
        assertEquals(48f, adjust.getQuantity(), 0);
        assertEquals(50f, adjust.getTheoretical(), 0);
        assertFalse(PivotService.get(PIVOT + 6).isVisible());
        settle();
        assertNotNull(onServer(adjust.getUuid()));
        // The list holds two rows and the adjustment is one of them, in either position.
        assertEquals(2, pivots(activity).getItemCount());
        assertTrue(adjust.getUuid().equals(pivots(activity).getItem(0).getUuid()) || adjust.getUuid().equals(pivots(activity).getItem(1).getUuid()));
    }

    @Test
    public void pivotServiceNumbersCountsPerPrecountingAndScopesPendingWork() throws Exception {
        download();
        // REVISION has no count before any pivot is created for it.
        assertFalse(PivotService.thereIsACount(REVISION));
        // Counts are numbered per precounting. NORMAL carries on from its existing counts to 3 and
        // then 4, while REVISION, with none before, starts at 1.
        assertEquals(3, (int) PivotService.get(PivotService.createNew("7501000000011", NORMAL, WATER, 1f, 0f)).getCount());
        assertEquals(1, (int) PivotService.get(PivotService.createNew("7501000000011", REVISION, WATER, 1f, 24f)).getCount());
        assertEquals(4, (int) PivotService.get(PivotService.createNew("7501000000011", NORMAL, WATER, 1f, 0f)).getCount());
        PivotService.createNew("7501000000028", REVISION, "c3a1e0d4-1111-4a00-8000-000000000002", 1f, 10f);
        assertTrue(PivotService.thereIsACount(REVISION));
        // pendingForSending is scoped per precounting. New unsent pivots make NORMAL pending but
        // not EMPTY, a quantity update of PIVOT + 3 makes REOPENED pending, and a delete mark on
        // PIVOT + 6 makes FINAL pending.
        assertTrue(PivotService.pendingForSending(NORMAL));
        assertFalse(PivotService.pendingForSending(EMPTY));
        PivotService.updateQuantity(PIVOT + 3, 2f);
        assertTrue(PivotService.pendingForSending(REOPENED));
        assertFalse(PivotService.pendingForSending(EMPTY));
        PivotService.byDelete(PIVOT + 6);
        assertTrue(PivotService.pendingForSending(FINAL));
    }
}
