/*
 * Checks two precounting rules. `PrecountingService.canCreate` refuses a new precounting only when
 * the same stocktaking already has a normal one for that area. `PrecountingDB.finish` sets status
 * 2, marks the record for update and stores the elapsed minutes as text.
 */
package com.zalvatix.afitmexapp.dataBase;

import android.content.Context;
import android.content.Intent;

import com.zalvatix.afitmexapp.AppTest;
import com.zalvatix.afitmexapp.dataBase.management.PrecountingService;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingReviewsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetStocktakingIntentService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PrecountingRulesTest extends AppTest {

    @Test
    public void canCreateRefusesOnlyASecondNormalOfTheSameAreaInTheSameStocktaking() throws Exception {
        // After login, the stocktaking job and then both precounting jobs run. The test waits for
        // 2 stocktakings and 5 precountings before checking the rule.
        login();
        Context app = RuntimeEnvironment.getApplication();
        JobGetStocktakingIntentService.enqueueWork(app, new Intent().putExtra("nextPage", "https://paneltesting.example/api/stocktakings"));
        await(() -> realm().where(StocktakingDB.class).count() == 2);
        JobGetPrecountingIntentService.enqueueWork(app, new Intent());
        JobGetPrecountingReviewsIntentService.enqueueWork(app, new Intent());
        await(() -> realm().where(PrecountingDB.class).count() == 5);
        String stock1 = "9b1f6a52-0c1e-4d7a-9a3e-1a0f3c2b7d01";
        String stock2 = "9b1f6a52-0c1e-4d7a-9a3e-1a0f3c2b7d02";

        // PASILLO 1 already has a normal precounting in the first stocktaking, so it is refused
        // there and allowed in the second.
        assertFalse(PrecountingService.canCreate("PASILLO 1", stock1));
        assertTrue(PrecountingService.canCreate("PASILLO 1", stock2));
        // PASILLO 2 holds only a revision precounting; stocktaking 1's normal ones are other areas.
        assertTrue(PrecountingService.canCreate("PASILLO 2", stock1));
    }

    @Test
    public void finishSetsStatusAndElapsedMinutes() throws Exception {
        PrecountingDB unstarted = new PrecountingDB();
        // With no start time, the finish time is copied into the start time, so the elapsed time
        // is "0.00".
        unstarted.finish(null);
        assertEquals(2, unstarted.getStatus().intValue());
        assertTrue(unstarted.isByUpdate());
        assertEquals(unstarted.getFinishTime(), unstarted.getStartTime());
        assertEquals("0.00", unstarted.getTime());

        Locale locale = Locale.getDefault();
        // The German default locale writes decimals with a comma. The expected text uses
        // `Locale.ROOT`, so this fails if `getTime` follows the default locale. The `finally`
        // block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            PrecountingDB started = new PrecountingDB();
            started.setStartTime("2024-03-01 09:00:30");
            started.finish(started.getStartTime());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long elapsed = format.parse(started.getFinishTime()).getTime() - format.parse("2024-03-01 09:00:30").getTime();
            assertEquals(String.format(Locale.ROOT, "%.2f", elapsed / 60000d), started.getTime());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
