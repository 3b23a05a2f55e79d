/*
 * Opens the precounting detail screen for three precountings after download() and checks its
 * header, its type icon and its list of lines. It also checks which activities its buttons start
 * and when finishing is allowed. The text, icon and rows helpers read values straight from views
 * on the activity or a dialog, so each assertion compares what is on screen with the expected
 * data.
 */
package com.zalvatix.afitmexapp.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.activities.detailPrecounting.DetailPrecountingActivity;
import com.zalvatix.afitmexapp.activities.escaner.EscanerActivity;
import com.zalvatix.afitmexapp.activities.products.ProductsActivity;
import com.zalvatix.afitmexapp.dataBase.management.PivotService;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailPrecountingTest extends AppTest {

    /**
     * UUIDs passed as the "precounting" extra: NORMAL shows two lines and the normal icon, and
     * FINAL shows the final icon with no scanner button.
     */
    private static final String NORMAL = "4e7c9a10-3333-4c00-8000-000000000001";
    private static final String EMPTY = "4e7c9a10-3333-4c00-8000-000000000002";
    private static final String FINAL = "4e7c9a10-3333-4c00-8000-000000000004";
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private static DetailPrecountingActivity open(String precounting) {
        return Robolectric.buildActivity(DetailPrecountingActivity.class, new Intent().putExtra("precounting", precounting)).setup().get();
    }

    private static String text(Object holder, int id) {
        // holder must be an Activity or a Dialog, because any other object makes the cast to
        // Dialog fail.
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((Dialog) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static int icon(Activity activity) {
        // getCreatedFromResId gives the drawable resource the ImageView was loaded from, so the
        // icon is compared by resource id rather than by its pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.imageViewType)).getDrawable()).getCreatedFromResId();
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.listOfProduct)).getAdapter().getItemCount();
    }

    @Test
    public void detailShowsHeaderAndPivotsAndOpensScannerAndProducts() throws Exception {
        download();
        DetailPrecountingActivity activity = open(NORMAL);
        assertEquals("PASILLO 1", text(activity, R.id.textViewArea));
        assertEquals("2024-03-01 09:00:00", text(activity, R.id.textViewDate));
        assertEquals("INV-2024-001", text(activity, R.id.textViewStock));
        assertEquals(R.drawable.ic_precounting_normal, icon(activity));
        assertEquals(2, rows(activity));

        tap(activity.findViewById(R.id.btnOpenScaner));
        // The scanner button first asks for the camera permission. The test grants it and calls
        // the result callback itself with request code 1, and after that the scanner starts with
        // the same precounting UUID.
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(EscanerActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(NORMAL, scanner.getStringExtra("precounting"));

        tap(activity.findViewById(R.id.btnShowProducts));
        Intent products = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), products.getComponent().getClassName());
        // The products screen receives an "inventory" UUID that is different from the
        // precounting's own UUID.
        assertEquals("9b1f6a52-0c1e-4d7a-9a3e-1a0f3c2b7d01", products.getStringExtra("inventory"));

        DetailPrecountingActivity finalReview = open(FINAL);
        // A final precounting hides the scanner button but still lists its two lines.
        assertEquals(View.GONE, finalReview.findViewById(R.id.btnOpenScaner).getVisibility());
        assertEquals(R.drawable.ic_precounting_final, icon(finalReview));
        assertEquals(2, rows(finalReview));
    }

    @Test
    public void finishIsRefusedWithPendingWorkWarnsOnUncountedFinalAndClosesOnConfirm() throws Exception {
        download();
        // A pivot created locally for NORMAL counts as work not yet sent, so the finish button is
        // refused with a toast.
        PivotService.createNew("7501000000011", NORMAL, "c3a1e0d4-1111-4a00-8000-000000000001", 1f, 0f);
        tap(open(NORMAL).findViewById(R.id.btnFinish));
        assertEquals("No puedes cerrar un preconteo con información pendiente por enviar", ShadowToast.getTextOfLatestToast());

        tap(open(FINAL).findViewById(R.id.btnFinish));
        // The expected text keeps the double space the dialog shows.
        assertEquals("El preconteo  final , no esta terminado", text(ShadowDialog.getLatestDialog(), R.id.textViewError));

        DetailPrecountingActivity activity = open(EMPTY);
        tap(activity.findViewById(R.id.btnFinish));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("BODEGA", text(confirm, R.id.textViewPreconteo));
        // Confirming sets status 2 in the local store, returns RESULT_OK with the UUID under
        // "uuidPrecounting" and finishes the screen.
        tap(confirm.findViewById(R.id.btnAcepted));
        assertEquals(2, (int) PrecountingService.get(EMPTY).getStatus());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(EMPTY, shadowOf(activity).getResultIntent().getStringExtra("uuidPrecounting"));
        assertTrue(activity.isFinishing());
    }
}
