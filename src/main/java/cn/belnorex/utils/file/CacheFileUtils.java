package cn.belnorex.utils.file;

import android.content.Context;

import java.io.File;

public final class CacheFileUtils {

    private CacheFileUtils() {
    }

    /**
     * The file of this name in the app's cache folder (it may not exist yet).
     */
    public static File getFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }
}
