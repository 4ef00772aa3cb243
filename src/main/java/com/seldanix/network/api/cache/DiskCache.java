/*
 * Stores and reads byte payloads in a single-value DiskLruCache on disk, capped at 10 MiB. Caller
 * keys are hashed before use, so any string can serve as a key. Every public method first checks
 * that the cache opened and is still open; if not, reads return null and writes return false
 * instead of throwing. IO errors are logged and turned into null or false in the same way.
 */
package com.seldanix.network.api.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import com.seldanix.network.api.LoggerHolder;
import com.seldanix.network.api.cookie.CryptoUtils;
import com.seldanix.network.api.cookie.HexCodec;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache {
    private DiskLruCache cache;

    DiskCache(File cacheDir, int appVersion) {
        this.cache = openCache(cacheDir, appVersion);
    }

    /**
     * Returns null when the directory can't be created or opening fails. A change in appVersion
     * makes DiskLruCache discard existing entries.
     */
    private DiskLruCache openCache(File cacheDir, int appVersion) {
        DiskLruCache cache = null;
        try {
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                cache = DiskLruCache.open(cacheDir,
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
     * The stored entry name depends only on the digest of the caller's key, so arbitrary strings
     * map to one entry name each.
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
            // Copies the whole entry in 8 KiB chunks; a 20,000-byte entry takes reads of 8192,
            // 8192 and 3616 bytes before read returns -1.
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

    /**
     * Returns null on a miss or lookup error; otherwise the caller owns the stream and must close
     * it, as readBytes does.
     */
    public InputStream openStream(String key) {
        if (isUnavailable()) {
            return null;
        }

        String hashCodeKey = toKey(key);

        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(hashCodeKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (snapshot != null) {
            return snapshot.getInputStream(0);
        }
        return null;
    }

    public boolean writeBytes(String key, byte[] bytes) {
        if (isUnavailable()) {
            return false;
        }

        OutputStream os = null;
        DiskLruCache.Editor editor = null;
        try {
            String hashCodeKey = toKey(key);
            // DiskLruCache returns null while another edit of the same entry is open, so a
            // concurrent write reports false.
            editor = cache.edit(hashCodeKey);
            if (editor == null) {
                return false;
            }
            os = editor.newOutputStream(0);
            os.write(bytes);
            editor.commit();
        } catch (IOException e) {
            LoggerHolder.logger.error(e);
            // Aborting discards the partial write and leaves any earlier value in place.
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e2) {
                LoggerHolder.logger.error(e2);
            }
            return false;
        } finally {
            closeQuietly(os);
        }
        return true;
    }

    private boolean isUnavailable() {
        DiskLruCache cache = this.cache;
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
