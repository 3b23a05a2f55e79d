package com.zalvatix.afitmexapp;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.view.View;

import apiserver.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.zalvatix.afitmexapp.Utils.TokenManager;
import com.zalvatix.afitmexapp.activities.main.MainActivity;
import com.zalvatix.afitmexapp.dataBase.PivotDB;
import com.zalvatix.afitmexapp.dataBase.PrecountingDB;
import com.zalvatix.afitmexapp.dataBase.ProductDB;
import com.zalvatix.afitmexapp.dataBase.v2.StocktakingDB;
import com.zalvatix.afitmexapp.jobs.JobGetPivotsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetPrecountingReviewsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetProductsIntentService;
import com.zalvatix.afitmexapp.jobs.JobGetStocktakingIntentService;
import com.zalvatix.afitmexapp.services.web.ApiClient;
import com.zalvatix.afitmexapp.services.web.request.Login;
import com.zalvatix.afitmexapp.services.web.response.AccessToken;

import io.realm.Realm;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the API server's stand-in, a fresh seed for each test, and the scheduler's
 * part (queued JobIntentService work is run through its service).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String EMAIL = "contador@example.com";
    protected static final String PASSWORD = "Conteo2024";

    protected ApiServer api;

    @Before
    public void startServer() throws Exception {
        api = ApiServer.start();
        api.reset();
        ShadowJobIntentService.queue.clear();
        ShadowJobIntentService.services.clear();
        // ButterKnife re-enables clicks from a posted task that a finished test may not have run.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void resetEventBus() throws Exception {
        System.setProperty("https.proxyPort", String.valueOf(api.port));
        // Runs what the last click posted, such as ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Points the app at a closed port, as when the server can't be reached, until the test ends. */
    protected int serverUnreachable() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("https.proxyPort", String.valueOf(closed));
        // Kept-alive connections to the stand-in would still answer.
        Field builder = ApiClient.class.getDeclaredField("httpClient");
        Field pool = OkHttpClient.Builder.class.getDeclaredField("connectionPool");
        builder.setAccessible(true);
        pool.setAccessible(true);
        ApiClient.getMyApiClient();
        ((ConnectionPool) pool.get(builder.get(null))).evictAll();
        return closed;
    }

    /** Logs in at the server as the seeded counter and stores the token and user data. */
    protected void login() throws Exception {
        AccessToken token = ApiClient.getMyApiClient().login(new Login(EMAIL, PASSWORD)).execute().body();
        TokenManager.saveToken(token);
        TokenManager.saveDataUser(ApiClient.getMyApiClient().getRolUser().execute().body());
    }

    /** Logs in, shows the main screen and downloads through the app's job chain. */
    protected MainActivity downloaded() throws Exception {
        login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        JobGetStocktakingIntentService.enqueueWork(main, new Intent().putExtra("nextPage", "https://paneltesting.example/api/stocktakings"));
        await(() -> realm().where(PivotDB.class).count() == 3);
        settle();
        return main;
    }

    /** Logs in and runs each download job, final reviews included, without the main screen. */
    protected void download() throws Exception {
        login();
        Context context = RuntimeEnvironment.getApplication();
        JobGetStocktakingIntentService.enqueueWork(context, new Intent().putExtra("nextPage", "https://paneltesting.example/api/stocktakings"));
        await(() -> realm().where(StocktakingDB.class).count() == 2);
        JobGetProductsIntentService.enqueueWork(context, new Intent());
        await(() -> realm().where(ProductDB.class).count() == 6);
        JobGetPrecountingIntentService.enqueueWork(context, new Intent());
        JobGetPrecountingReviewsIntentService.enqueueWork(context, new Intent());
        await(() -> realm().where(PrecountingDB.class).count() == 5);
        JobGetPivotsIntentService.enqueueWork(context, new Intent());
        await(() -> realm().where(PivotDB.class).count() == 7);
    }

    /** Clicks once the main looper has run, as ButterKnife takes one click per looper turn. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's row whose key has this value. */
    protected static JsonObject find(List<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        throw new AssertionError("no " + key + " " + value);
    }

    /** Runs the queued work and delivers the main looper's callbacks until all is quiet. */
    protected void settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            boolean busy = runQueuedWork();
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                busy = true;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(10);
        }
    }

    /** Settles until the condition holds, failing after a bounded wait. */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            runQueuedWork();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The classes of the work queued so far and not yet run. */
    protected List<Class<?>> queued() {
        List<Class<?>> classes = new ArrayList<>();
        synchronized (ShadowJobIntentService.queue) {
            for (Object[] work : ShadowJobIntentService.queue) {
                classes.add((Class<?>) work[0]);
            }
        }
        return classes;
    }

    @SuppressWarnings("unchecked")
    protected boolean runQueuedWork() throws Exception {
        boolean ran = false;
        while (true) {
            Object[] work;
            synchronized (ShadowJobIntentService.queue) {
                if (ShadowJobIntentService.queue.isEmpty()) {
                    return ran;
                }
                work = ShadowJobIntentService.queue.remove(0);
            }
            Class<? extends JobIntentService> cls = (Class<? extends JobIntentService>) work[0];
            JobIntentService service = Robolectric.setupService(cls);
            Method onHandleWork = cls.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, (Intent) work[1]);
            ran = true;
        }
    }

    protected Realm realm() {
        return Realm.getDefaultInstance();
    }
}
