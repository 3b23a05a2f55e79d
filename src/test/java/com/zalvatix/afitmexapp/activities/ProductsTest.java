/*
 * Tests the product screens under Robolectric: searching the product list, picking a product from
 * the scanner, offering the add action only for a scanned code, creating a product, and linking a
 * new barcode to an existing product. Each test loads the downloaded data, drives the views with
 * taps and typed text, and reads back Realm rows, queued job classes and the records held in
 * `api`. Job results are checked only after `settle()`. The helpers turn key/value strings into
 * intents, lay out a `RecyclerView` so its rows exist, and find the `SearchView` in the window to
 * type a query.
 */
package com.zalvatix.afitmexapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.activities.escaner.EscanerActivity;
import com.zalvatix.afitmexapp.activities.products.AddProductActivity;
import com.zalvatix.afitmexapp.activities.products.AssociateActivity;
import com.zalvatix.afitmexapp.activities.products.ProductsActivity;
import com.zalvatix.afitmexapp.dataBase.CodeDB;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.jobs.JobCreateCodesIntentService;
import com.zalvatix.afitmexapp.jobs.JobCreateProductIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends AppTest {

    /**
     * These ids are matched against the downloaded data. `STOCKTAKING` and `PRECOUNTING` go in as
     * intent extras, `WATER` owns the water rows, and `NEW_CODE` is the barcode that the add and
     * associate flows attach.
     */
    private static final String STOCKTAKING = "9b1f6a52-0c1e-4d7a-9a3e-1a0f3c2b7d01";
    private static final String PRECOUNTING = "4e7c9a10-3333-4c00-8000-000000000001";
    private static final String WATER = "c3a1e0d4-1111-4a00-8000-000000000001";
    private static final String NEW_CODE = "7509999999990";

    /**
     * Keys and values alternate, so `pairs` must have an even length; an odd count makes `pairs[i
     * + 1]` throw `ArrayIndexOutOfBoundsException`. For example, `extras("precounting", P,
     * "inventory", S)` puts two string extras.
     */
    private static Intent extras(String... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    /** The texts of the given view in each row the list shows. */
    private static List<String> rows(RecyclerView list, int textId) {
        // The list is measured and laid out at a fixed 720x2000 size so it creates its rows. Only
        // rows that fit the 2000-pixel height become children, so the result counts laid-out rows,
        // not every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first walk that returns the first `SearchView`, or null if there is none. The
     * `instanceof ViewGroup` test in the loop condition ends the walk at leaf views.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The query is set without submitting it. The method waits for the adapter to reach `expected`
     * items before reading the rows, so it does not read a list that is still being filtered.
     */
    private List<String> search(ProductsActivity activity, String query, int expected) throws Exception {
        RecyclerView list = activity.findViewById(R.id.listOfProduct);
        // The search starts from the decor view, so views outside the content area, such as the
        // app bar, are searched too.
        searchView(activity.getWindow().getDecorView()).setQuery(query, false);
        await(() -> list.getAdapter().getItemCount() == expected);
        return rows(list, R.id.textViewName);
    }

    @Test
    public void searchWordsAreAndedAndCaseInsensitive() throws Exception {
        downloaded();
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, extras("precounting", PRECOUNTING, "inventory", STOCKTAKING)).setup().get();
        // The unfiltered list shows the four downloaded products.
        assertEquals(4, rows(activity.findViewById(R.id.listOfProduct), R.id.textViewName).size());
        assertEquals(Collections.singletonList("Agua natural 1 L"), search(activity, "aGUA", 1));
        // Query words must all match: "DE 1" keeps only the soap row. The water and rice rows
        // contain "1" but not "de".
        assertEquals(Collections.singletonList("Jabón de tocador 150 g"), search(activity, "DE 1", 1));
        // A single "1" matches three products, in list order, and the empty query brings back all
        // four.
        assertEquals(Arrays.asList("Agua natural 1 L", "Jabón de tocador 150 g", "Arroz blanco 1 kg"), search(activity, "1", 3));
        assertEquals(4, search(activity, "", 4).size());
    }

    @Test
    public void pickedProductReturnsItsFirstCodeWhichIsScanned() throws Exception {
        downloaded();
        EscanerActivity scanner = Robolectric.buildActivity(EscanerActivity.class, extras("precounting", PRECOUNTING)).setup().get();
        // The automatic switch is toggled first. The checks below expect the returned code to be
        // counted straight away with quantity 1.
        tap(scanner.findViewById(R.id.switchAutomatic));
        tap(scanner.findViewById(R.id.btnShowProducts));
        // The scanner starts the product list for a result with action "ADDPIVOT". The same intent
        // builds `ProductsActivity`, so that activity gets the same action and extras.
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals("ADDPIVOT", pick.intent.getAction());

        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, pick.intent).setup().get();
        RecyclerView list = products.findViewById(R.id.listOfProduct);
        assertEquals("Agua natural 1 L", rows(list, R.id.textViewName).get(0));
        // Tapping the first row finishes the activity with `RESULT_OK`. It returns the water
        // product's first code under "codeSelect"; of water's codes 7501000000011 and
        // 17501000000018, the first is returned.
        tap(list.getChildAt(0));
        assertTrue(products.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(products).getResultCode());
        Intent result = shadowOf(products).getResultIntent();
        assertEquals("7501000000011", result.getStringExtra("codeSelect"));

        // The result is handed back to the scanner. The main looper is idled for 10 ms and then
        // `settle()` runs, so the posted work ends before the total and the pivot are read.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        settle();
        assertEquals("14.0", ((TextView) scanner.findViewById(R.id.textViewTotalSumaPartidas)).getText().toString());
        // The scan is stored as a pivot of this precounting for that code, with quantity 1, and it
        // belongs to the water product.
        PivotDB pivot = realm().where(PivotDB.class).equalTo("precounting_uuid", PRECOUNTING).equalTo("code", "7501000000011").findFirst();
        assertEquals(1f, pivot.getQuantity(), 0f);
        assertEquals(WATER, pivot.getProduct_uuid());
    }

    @Test
    public void addProductIsOfferedOnlyForAScannedCode() throws Exception {
        downloaded();
        ProductsActivity pick = Robolectric.buildActivity(ProductsActivity.class, extras("precounting", PRECOUNTING, "inventory", STOCKTAKING)).setup().get();
        // With no "codeBar" extra the menu has no add-product item. The second activity passes
        // `NEW_CODE` and gets the item.
        assertNull(shadowOf(pick).getOptionsMenu().findItem(R.id.actionAddProduct));
        ProductsActivity associate = Robolectric.buildActivity(ProductsActivity.class, extras("codeBar", NEW_CODE, "precounting", PRECOUNTING, "inventory", STOCKTAKING)).setup().get();
        assertNotNull(shadowOf(associate).getOptionsMenu().findItem(R.id.actionAddProduct));
    }

    @Test
    public void newProductNeedsItsFieldsThenIsStoredAndUploaded() throws Exception {
        downloaded();
        AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class,
                extras("codeBar", NEW_CODE, "precounting", PRECOUNTING, "inventory", STOCKTAKING)).setup().get();
        String required = add.getString(R.string.required);
        int[] fields = {R.id.editTextMultiplier1, R.id.editTextName, R.id.editTextUnitCost};
        String[] values = {"6", "Té verde 20 sobres", "35.5"};
        // Each pass taps save while the current field is still empty. It expects the "required"
        // error on that field and no queued job, then fills the field. Multiplier, name and cost
        // are filled in that order, so the third save is missing only the cost.
        for (int i = 0; i < fields.length; i++) {
            EditText field = add.findViewById(fields[i]);
            tap(add.findViewById(R.id.btnSave));
            assertEquals(required, String.valueOf(field.getError()));
            assertTrue(queued().isEmpty());
            field.setText(values[i]);
        }
        EditText cost = add.findViewById(R.id.editTextUnitCost);
        // "." passes the required check but is not a number. Saving then shows a toast and still
        // queues nothing.
        cost.setText(".");
        tap(add.findViewById(R.id.btnSave));
        assertEquals("Los valores numéricos no son válidos", ShadowToast.getTextOfLatestToast());
        assertTrue(queued().isEmpty());
        cost.setText("35.5");
        tap(add.findViewById(R.id.btnSave));

        // A valid save returns to `EscanerActivity` with `FLAG_ACTIVITY_CLEAR_TOP` and the
        // precounting extra. It queues exactly one product upload job.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(EscanerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(PRECOUNTING, back.getStringExtra("precounting"));
        assertEquals(Collections.singletonList(JobCreateProductIntentService.class), queued());
        settle();

        // After `settle()` the stored product, its code and its pivot carry server ids. The pivot
        // quantity equals the entered multiplier 6, and the uploaded code points at the product id
        // with multiplier 6.
        ProductDB product = realm().where(ProductDB.class).equalTo("description", "Té verde 20 sobres").findFirst();
        assertNotNull(product.getId());
        assertEquals(NEW_CODE, product.getCodeDBS().first().getCode());
        assertNotNull(product.getCodeDBS().first().getId());
        PivotDB pivot = product.getPivotDBS().first();
        assertEquals(product.getId(), pivot.getProduct_id());
        assertEquals(6f, pivot.getQuantity(), 0f);
        JsonObject sent = find(api.products, "id", product.getId());
        assertEquals("Té verde 20 sobres", sent.get("description").getAsString());
        JsonObject code = find(api.codes, "code", NEW_CODE);
        assertEquals((int) product.getId(), code.get("product_id").getAsInt());
        assertEquals(6, code.get("multiplier").getAsInt());
    }

    @Test
    public void codeIsAssociatedAfterMultiplierChecksAndUploaded() throws Exception {
        downloaded();
        AssociateActivity activity = Robolectric.buildActivity(AssociateActivity.class,
                extras("product", WATER, "codeBar", NEW_CODE, "precounting", PRECOUNTING)).setup().get();
        RecyclerView codes = activity.findViewById(R.id.listOfCodes);
        // Water already has two codes, with multipliers 1 and 12, listed in that order.
        assertEquals(Arrays.asList("7501000000011", "17501000000018"), rows(codes, R.id.textViewCode));
        assertEquals(Arrays.asList("1", "12"), rows(codes, R.id.textViewMultipler));

        tap(activity.findViewById(R.id.btnAssociatedCode));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView error = dialog.findViewById(R.id.textViewError);
        // The dialog shows `NEW_CODE` in a disabled field, so only the multiplier can be edited.
        EditText multiplier = dialog.findViewById(R.id.editTexMultiplier);
        assertEquals(NEW_CODE, ((EditText) dialog.findViewById(R.id.editTextCode)).getText().toString());
        assertFalse(dialog.findViewById(R.id.editTextCode).isEnabled());
        // An 11-digit multiplier, larger than `Integer.MAX_VALUE` (2147483647), gets the invalid
        // message. An empty one gets the required message. In both cases the dialog stays open and
        // no job is queued.
        multiplier.setText("99999999999");
        tap(dialog.findViewById(R.id.btnAcepted));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("El valor del multiplicador no es válido", error.getText().toString());
        multiplier.setText("");
        tap(dialog.findViewById(R.id.btnAcepted));
        assertEquals("Esté campo es obligatorio", error.getText().toString());
        assertTrue(dialog.isShowing());
        assertTrue(queued().isEmpty());
        // "6" is accepted: the dialog closes, the scanner starts, and one code upload job is
        // queued.
        multiplier.setText("6");
        tap(dialog.findViewById(R.id.btnAcepted));
        assertFalse(dialog.isShowing());

        assertEquals(EscanerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList(JobCreateCodesIntentService.class), queued());
        // The code and its pivot are written to Realm before `settle()`. The code is owned by
        // `WATER`, and the pivot has this precounting and quantity 6.
        CodeDB code = realm().where(CodeDB.class).equalTo("code", NEW_CODE).findFirst();
        assertEquals(WATER, code.getProduyctOwner().first().getUuid());
        PivotDB pivot = realm().where(PivotDB.class).equalTo("code", NEW_CODE).findFirst();
        assertEquals(PRECOUNTING, pivot.getPrecounting_uuid());
        assertEquals(6f, pivot.getQuantity(), 0f);
        // Once the job has run, the sent code has product_id 1 and multiplier 6, and the server id
        // is copied back into the local `CodeDB`.
        settle();
        JsonObject sent = find(api.codes, "code", NEW_CODE);
        assertEquals(1, sent.get("product_id").getAsInt());
        assertEquals(6, sent.get("multiplier").getAsInt());
        assertEquals(sent.get("id").getAsInt(), (int) code.getId());
    }

}
