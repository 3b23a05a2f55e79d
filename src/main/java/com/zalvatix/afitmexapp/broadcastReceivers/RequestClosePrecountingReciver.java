/*
 * Turns two broadcast actions into calls on the IPrecountingClose callback given at construction.
 * The plain close action calls closePrecounting. The forced close action reads the "uuid" extra
 * and passes it to forceClosePrecounting. Broadcasts with any other action are ignored.
 */
package com.zalvatix.afitmexapp.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvatix.afitmexapp.interfaces.IPrecountingClose;

public class RequestClosePrecountingReciver extends BroadcastReceiver {

    public static final String ACTION_CLOSE_PRECOUNTING="com.zalvatix.afitmexapp.services.web.taskv2.closePrecounting.action.post.CLOSE_PRECOUNTING";
    public static final String ACTION_FORCE_CLOSE_PRECOUNTING="com.zalvatix.afitmexapp.services.web.taskv2.closePrecounting.action.post.FORCE_CLOSE_PRECOUNTING";
    private final IPrecountingClose iPrecountingClose;

    public RequestClosePrecountingReciver(IPrecountingClose iPrecountingClose) {

        this.iPrecountingClose = iPrecountingClose;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(ACTION_CLOSE_PRECOUNTING)){
            iPrecountingClose.closePrecounting();
        }else if(intent.getAction().equals(ACTION_FORCE_CLOSE_PRECOUNTING)){
            // The forced-close intent must carry extras, because getExtras returns null when there
            // are none and this line would then throw. If extras exist but lack the "uuid" key,
            // forceClosePrecounting receives null.
            String uuidPrecounting=intent.getExtras().getString("uuid");
            iPrecountingClose.forceClosePrecounting(uuidPrecounting);
        }

    }
}
