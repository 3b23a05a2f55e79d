// Stand-in for Fabric (not served): with() only logs which kits were started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName());
        }
    }
}
