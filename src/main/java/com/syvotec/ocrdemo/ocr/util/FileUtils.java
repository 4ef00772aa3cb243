/*
 * Reads a whole file into a byte array, and writes a byte array to a path.
 */
package com.syvotec.ocrdemo.ocr.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.minofen.ocr.util.ZALog;

public final class FileUtils {

    private FileUtils() {
    }

    public static byte[] file2byte(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1. A missing file throws
            // FileNotFoundException to the caller.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Writes bytes to path, creating its folder; a failure is only logged.
     */
    public static void createFileWithByte(byte[] bytes, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // The result of mkdirs is not checked. If the folder cannot be made, opening the stream
        // fails and that error is logged.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            ZALog.e("FileUtils", "write " + path + " failed: " + e);
        }
    }
}
