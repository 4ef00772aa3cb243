package com.seldanix.network.api.cache;

import c.b.a.c_2;

import com.seldanix.network.api.LoggerHolder;
import com.seldanix.network.api.cookie.CryptoUtils;
import com.seldanix.network.api.cookie.HexCodec;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte store keyed by hashed caller keys. When the cache failed to open or is closed, reads return
 * null and writes return false.
 */
public class DiskCache {
    private c_2 cache;

    DiskCache(File cacheDir, int appVersion) {
        this.cache = openCache(cacheDir, appVersion);
    }

    private c_2 openCache(File cacheDir, int appVersion) {
        c_2 cache = null;
        try {
            // If the directory cannot be made or opening throws, cache stays null and every later
            // call takes the unavailable path.
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                // The last argument is 10 * 1024 * 1024 = 10,485,760.
                cache = c_2.a(cacheDir,
                    appVersion,
                    1,
                    10 * 1024 * 1024);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cache;
    }

    /**
     * Keys are hashed and hex-encoded, so any caller string maps to the same entry name every
     * time.
     */
    private String toKey(String key) {
        return HexCodec.toHex(CryptoUtils.md5(key));
    }

    public byte[] readBytes(String key) {
        if (isUnavailable()) {
            return null;
        }
        InputStream is = null;
        try {
            is = openStream(key);
            if (is == null) {
                return null;
            }
            // Copies in 8192-byte chunks until end of stream; finally closes the stream on every
            // path, including errors.
            byte[] buf = new byte[8192];
            int len;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, len);
            }

            return baos.toByteArray();
        } catch (IOException e) {
            LoggerHolder.logger.error(e);
        } finally {
            closeQuietly(is);
        }
        return null;
    }

    public InputStream openStream(String key) {
        if (isUnavailable()) {
            return null;
        }

        // Hashing here keeps readBytes and writeBytes on the same entry name for a given raw key.
        String hashCodeKey = toKey(key);

        c_2.c_3 snapshot = null;
        try {
            snapshot = cache.b(hashCodeKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (snapshot != null) {
            return snapshot.a(0);
        }
        return null;
    }

    public boolean writeBytes(String key, byte[] bytes) {
        if (isUnavailable()) {
            return false;
        }

        OutputStream os = null;
        c_2.a_2 editor = null;
        try {
            String hashCodeKey = toKey(key);
            editor = cache.a(hashCodeKey);
            if (editor == null) {
                return true;
            }
            os = editor.a(0);
            os.write(bytes);
            editor.b();
        } catch (IOException e) {
            LoggerHolder.logger.error(e);
            try {
                if (editor != null) {
                    editor.a();
                }
            } catch (IOException e2) {
                LoggerHolder.logger.error(e2);
            }
        } finally {
            closeQuietly(os);
        }
        return true;
    }

    private boolean isUnavailable() {
        // Reading the field once makes the null check and isClosed test the same object.
        c_2 cache = this.cache;
        return cache == null || cache.isClosed();
    }

    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LoggerHolder.logger.error(e);
            }
        }
    }
}
