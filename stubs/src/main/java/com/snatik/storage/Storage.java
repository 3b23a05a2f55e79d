// Stand-in for com.snatik:storage (not served): paths in the context's cache folder.
package com.snatik.storage;

import android.content.Context;

import java.io.File;

public class Storage {

    private final Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public String getInternalCacheDirectory() {
        return context.getCacheDir().getAbsolutePath();
    }

    public File getFile(String path) {
        return new File(path);
    }
}
