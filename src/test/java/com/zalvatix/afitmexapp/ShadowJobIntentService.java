package com.zalvatix.afitmexapp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric runs no scheduled jobs: enqueued work is kept here and AppTest runs it through the
 * service, as the system's scheduler would. Like the scheduler, it takes one job id for one
 * service only: another service's work under the same id would replace the first one's.
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentService {

    static final List<Object[]> queue = new ArrayList<>();
    static final Map<Integer, Class<?>> services = new HashMap<>();

    @Implementation
    protected static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        synchronized (queue) {
            Class<?> before = services.put(jobId, cls);
            if (before != null && before != cls) {
                throw new IllegalArgumentException("job id " + jobId + " of " + before.getSimpleName() + " taken by " + cls.getSimpleName());
            }
            queue.add(new Object[]{cls, work});
        }
    }
}
