package com.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class serviceUtils {
    /**
     * Copies each .ini asset (the Encrypt SDK's key rule files) into the files directory, where
     * BindDevice reads them. Files already there are kept; a failed copy is logged and skipped.
     */
    public static void copyIni(Context context) {
        try {
            String[] names = context.getAssets().list("");
            if (names == null)
                return;
            for (String name : names) {
                File target = new File(context.getFilesDir(), name);
                if (!name.endsWith(".ini") || target.exists())
                    continue;
                try (InputStream in = context.getAssets().open(name);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1)
                        out.write(buf, 0, len);
                } catch (IOException e) {
                    target.delete();
                    throw e;
                }
            }
        } catch (IOException e) {
            LogUtils.e("copyIni failed: " + e.getMessage());
        }
    }
}
