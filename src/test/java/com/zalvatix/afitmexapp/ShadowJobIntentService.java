package com.zalvatix.afitmexapp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs no scheduled jobs: enqueued work is kept here and AppTest runs it through the
 * service, as the system's scheduler would.
 */
@Implements(JobIntentService.class)
public class ShadowJobIntentService {

    static final List<Object[]> queue = new ArrayList<>();

    @Implementation
    protected static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        synchronized (queue) {
            queue.add(new Object[]{cls, work});
        }
    }
}
