/*
 * Robolectric tests of how data messages and local broadcasts change stored data and the main
 * screen's precounting list. Each message goes through push, which hands a key-value map to
 * MessagingService.onMessageReceived and then calls settle(). List checks read uuids from the
 * adapter of listOfPreCounts on the MainActivity that downloaded() returns.
 */
package com.zalvatix.afitmexapp.services;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.R;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.activities.main.MainActivity;
import com.zalvatix.afitmexapp.adapters.PrecountingsAdapter;
import com.zalvatix.afitmexapp.broadcastReceivers.RequestClosePrecountingReciver;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.management.ProductService;
import com.zalvatix.afitmexapp.services.firebase.MessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagingServiceTest extends AppTest {

    /**
     * Uuid of the stocktaking the downloaded products belong to.
     */
    private static final String STOCKTAKING = "9b1f6a52-0c1e-4d7a-9a3e-1a0f3c2b7d01";
    private static final String P1 = "4e7c9a10-3333-4c00-8000-000000000001";
    private static final String P2 = "4e7c9a10-3333-4c00-8000-000000000002";
    private static final String P5 = "4e7c9a10-3333-4c00-8000-000000000005";

    private MainActivity main;

    /**
     * Arguments alternate key, then value. An odd count throws ArrayIndexOutOfBoundsException when
     * the last key's value is read.
     */
    private void push(String... pairs) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));
        settle();
    }

    private PrecountingsAdapter listed() {
        return (PrecountingsAdapter) ((RecyclerView) main.findViewById(R.id.listOfPreCounts)).getAdapter();
    }

    private List<String> listedUuids() {
        List<String> uuids = new ArrayList<>();
        for (int i = 0; i < listed().getItemCount(); i++) {
            uuids.add(listed().getItem(i).getUuid());
        }
        return uuids;
    }

    @Test
    public void closeMessagesFlagOrDeletePrecountings() throws Exception {
        main = downloaded();
        // downloaded() lists P1, P2 and P5 in this order, which the index 1 check for P2 below
        // relies on.
        assertEquals(Arrays.asList(P1, P2, P5), listedUuids());
        push("notificationType", "requestClosePrecounting", "precounting_uuid", P2);
        assertTrue(PrecountingService.get(P2).isRequestClose());
        assertTrue(listed().getItem(1).isRequestClose());

        // closePrecounting deletes the precounting and its own pivots only: P5's pivot survives,
        // and P1's row leaves the list.
        push("notificationType", "closePrecounting", "precounting_uuid", P1);
        assertNull(PrecountingService.get(P1));
        assertEquals(0, realm().where(PivotDB.class).equalTo("precounting_uuid", P1).count());
        assertEquals(1, realm().where(PivotDB.class).equalTo("precounting_uuid", P5).count());
        assertEquals(Arrays.asList(P2, P5), listedUuids());
    }

    @Test
    public void addProductMessageAddsOnlyProductsWithUnknownCodes() throws Exception {
        main = downloaded();
        // String.format fills the template with the product id, uuid and description, then the
        // code's id, uuid, product_id and code value.
        String product = "{\"id\":%d,\"uuid\":\"%s\",\"stocktaking_id\":1,\"description\":\"%s\",\"codes\":[{\"id\":%d,\"uuid\":\"%s\",\"product_id\":%d,\"code\":\"%s\",\"multiplier\":1}]}";
        push("notificationType", "addProduct", "product", String.format(product, 7, "p-7", "Refresco de cola 600 ml", 9, "c-9", 7, "7501000000059"));
        assertEquals("p-7", ProductService.getUuidByCodeBarInInventory("7501000000059", STOCKTAKING));
        assertEquals("Refresco de cola 600 ml", ProductService.get("p-7").getDescription());

        // This product carries a code already known in the stocktaking, so it is not added; the
        // count of 5 includes p-7 but not p-8.
        push("notificationType", "addProduct", "product", String.format(product, 8, "p-8", "Agua natural", 10, "c-10", 8, "7501000000011"));
        assertNull(ProductService.get("p-8"));
        assertEquals(5, realm().where(ProductDB.class).equalTo("stocktakingDBSOwner.uuid", STOCKTAKING).count());
    }

    @Test
    public void paymentInfoMessageSwitchesTheScanner() throws Exception {
        // The payment flag is parsed from the string "false" or "true", and the message is kept
        // for the scanner's toast.
        push("notificationType", "paymentInfo", "payment", "false", "message", "Pago pendiente");
        assertFalse(TokenManager.scannerPayment());
        assertEquals("Pago pendiente", TokenManager.messagePayment());
        push("notificationType", "paymentInfo", "payment", "true", "message", "");
        assertTrue(TokenManager.scannerPayment());
    }

    @Test
    public void closeBroadcastsRemoveOrReloadListRows() throws Exception {
        main = downloaded();
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so each send is
        // followed by idle() before the list is read.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        // The forced close removes only that row from the adapter. The plain close broadcast
        // reloads the list, and P1 comes back because nothing removed it from storage.
        broadcasts.sendBroadcast(new Intent(RequestClosePrecountingReciver.ACTION_FORCE_CLOSE_PRECOUNTING).putExtra("uuid", P1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(P2, P5), listedUuids());
        broadcasts.sendBroadcast(new Intent(RequestClosePrecountingReciver.ACTION_CLOSE_PRECOUNTING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(P1, P2, P5), listedUuids());
    }
}
