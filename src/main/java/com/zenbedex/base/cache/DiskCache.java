package com.zenbedex.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.belnorex.logger.LoggerFacade;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.base.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * A named key-value store on disk: each name is a folder, each key a file in it holding the value
 * as text (a bitmap as PNG bytes). A persistent store lives under the files folder, the others
 * under the cache folder, so clearing the app's cache leaves the persistent ones. A store keeps at
 * most 50 MB; past that the least recently used keys are dropped. The factory methods are one
 * under the several names the app calls them by.
 */
public class DiskCache {

    private static final String DEFAULT_NAME = "default";
    private static final long MAX_SIZE = 50L * 1024 * 1024;
    /** Starts a value put with a lifetime: the mark, the expiry time in ms, a newline, the value. */
    private static final String EXPIRY_MARK = "\u0000expires:";
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final StoreOpener STORE_OPENER = new StoreOpener();

    private final Store store;

    DiskCache(Store store) {
        this.store = store;
    }

    /** One Store per folder, so every DiskCache of a name shares its size count and order. */
    static synchronized Store store(Context context, String name, boolean persistent) {
        File root = persistent ? context.getFilesDir() : context.getCacheDir();
        File dir = new File(new File(root, "disk_cache"), name);
        String path = dir.getAbsolutePath();
        Store store = STORES.get(path);
        if (store == null) {
            store = new Store(dir);
            STORES.put(path, store);
        }
        return store;
    }

    public static DiskCache get(Context context, String name, boolean persistent) {
        return new DiskCache(store(context, name, persistent));
    }

    public static DiskCache get(Context context, String name) {
        return get(context, name, false);
    }

    public static DiskCache get(Context context) {
        return get(context, DEFAULT_NAME, false);
    }

    public static DiskCache open(Context context, String name, boolean persistent) {
        return get(context, name, persistent);
    }

    public static DiskCache open(Context context, String name) {
        return get(context, name, false);
    }

    public static DiskCache open(Context context) {
        return get(context);
    }

    public static DiskCache getInstance(Context context, String name, boolean persistent) {
        return get(context, name, persistent);
    }

    public static DiskCache getInstance(Context context, String name) {
        return get(context, name, false);
    }

    public static DiskCache getInstance(Context context) {
        return get(context);
    }

    public static DiskCache create(Context context, String name, boolean persistent) {
        return get(context, name, persistent);
    }

    public static DiskCache create(Context context, String name) {
        return get(context, name, false);
    }

    public static DiskCache create(Context context) {
        return get(context);
    }

    public static DiskCache getDefault(Context context) {
        return get(context);
    }

    public static DiskCache getPrefs(Context context) {
        return get(context);
    }

    public static DiskCache openCache(Context context, String name) {
        return get(context, name, false);
    }

    public static DiskCache getStore(Context context, String name) {
        return get(context, name, false);
    }

    public static DiskCache edit(Context context, String name) {
        return get(context, name, false);
    }

    public static StoreOpener getPreferenceStore() {
        return STORE_OPENER;
    }

    // ---- text ----

    public String getString(String key, String defaultValue) {
        byte[] data = store.read(key);
        if (data == null) {
            return defaultValue;
        }
        String text = new String(data, StandardCharsets.UTF_8);
        if (text.startsWith(EXPIRY_MARK)) {
            int end = text.indexOf('\n');
            long expiry = Long.parseLong(text.substring(EXPIRY_MARK.length(), end));
            if (System.currentTimeMillis() > expiry) {
                store.remove(key);
                return defaultValue;
            }
            return text.substring(end + 1);
        }
        return text;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String get(String key) {
        return getString(key);
    }

    public String getAsString(String key) {
        return getString(key);
    }

    public String readString(String key) {
        return getString(key);
    }

    public String readText(String key) {
        return getString(key);
    }

    public String load(String key) {
        return getString(key);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        if (value == null) {
            store.remove(key);
        } else {
            store.write(key, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /** The value reads back for saveSeconds seconds, then as missing. */
    public void put(String key, String value, int saveSeconds) {
        long expiry = System.currentTimeMillis() + saveSeconds * 1000L;
        putString(key, value == null ? null : EXPIRY_MARK + expiry + "\n" + value);
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    public void writeText(String key, String value) {
        putString(key, value);
    }

    // ---- other types, kept as their text ----

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /** A missing or unreadable value gives defaultValue. */
    public int getInt(String key, int defaultValue) {
        try {
            String value = getString(key);
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        try {
            String value = getString(key);
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    /** Returns a new set the caller may change; empty when nothing is stored. */
    public Set<String> getStringSet(String key) {
        Set<String> set = JsonUtil.fromJson(getString(key), TypeToken.getParameterized(HashSet.class, String.class).getType());
        return set == null ? new HashSet<String>() : set;
    }

    public void putStringSet(String key, Set<String> value) {
        putString(key, value == null ? null : JsonUtil.toJson(value));
    }

    public Bitmap getBitmap(String key) {
        byte[] data = store.read(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        store.write(key, out.toByteArray());
    }

    // ---- the store itself ----

    /** The file that holds the key's value; it need not exist. */
    public File getFile(String key) {
        return store.file(key);
    }

    public void remove(String key) {
        store.remove(key);
    }

    public void clear() {
        store.clear();
    }

    /** Bytes held by this store. */
    public long getSize() {
        return store.totalSize.get();
    }

    /** Opens stores by name, as DiskCache.getPreferenceStore().open(context, name). */
    public static final class StoreOpener {

        public DiskCache open(Context context, String name) {
            return get(context, name, false);
        }

        public DiskCache open(Context context) {
            return get(context);
        }
    }

    /**
     * The files of one folder. fileMap holds each file's last use, which picks the files to drop
     * past the size limit; ScanTask fills it and the totals from the folder on first open, on a
     * thread of its own.
     */
    public static final class Store {

        final Map<File, Long> fileMap = Collections.synchronizedMap(new HashMap<File, Long>());
        final AtomicInteger totalSize = new AtomicInteger();
        final AtomicInteger fileCount = new AtomicInteger();
        private final File dir;

        Store(File dir) {
            this.dir = dir;
            dir.mkdirs();
            // The scan holds the store's lock, so its totals count the writes made before it.
            final ScanTask scan = new ScanTask(this);
            new Thread(() -> {
                synchronized (Store.this) {
                    scan.run();
                }
            }, "disk-cache-scan").start();
        }

        File dir() {
            return dir;
        }

        long sizeOf(File file) {
            return file.length();
        }

        File file(String key) {
            return new File(dir, md5(key));
        }

        synchronized byte[] read(String key) {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                byte[] data = source.readByteArray();
                long now = System.currentTimeMillis();
                file.setLastModified(now);
                fileMap.put(file, now);
                return data;
            } catch (IOException e) {
                LoggerFacade.error("disk cache read failed: %s", e);
                return null;
            }
        }

        synchronized void write(String key, byte[] data) {
            File file = file(key);
            long oldSize = file.exists() ? sizeOf(file) : -1;
            // The folder may have been wiped with the app's cache since it was opened.
            dir.mkdirs();
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.write(data);
            } catch (IOException e) {
                LoggerFacade.error("disk cache write failed: %s", e);
                return;
            }
            if (oldSize < 0) {
                fileCount.incrementAndGet();
            } else {
                totalSize.addAndGet((int) -oldSize);
            }
            totalSize.addAndGet(data.length);
            fileMap.put(file, System.currentTimeMillis());
            while (totalSize.get() > MAX_SIZE && dropOldest(file)) {
                // drops one file a turn
            }
        }

        private boolean dropOldest(File keep) {
            File oldest = null;
            long oldestTime = Long.MAX_VALUE;
            synchronized (fileMap) {
                for (Map.Entry<File, Long> entry : fileMap.entrySet()) {
                    if (!entry.getKey().equals(keep) && entry.getValue() < oldestTime) {
                        oldest = entry.getKey();
                        oldestTime = entry.getValue();
                    }
                }
            }
            if (oldest == null) {
                return false;
            }
            delete(oldest);
            return true;
        }

        private void delete(File file) {
            long size = sizeOf(file);
            if (file.delete()) {
                totalSize.addAndGet((int) -size);
                fileCount.decrementAndGet();
            }
            fileMap.remove(file);
        }

        synchronized void remove(String key) {
            File file = file(key);
            if (file.exists()) {
                delete(file);
            }
        }

        synchronized void clear() {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            fileMap.clear();
            totalSize.set(0);
            fileCount.set(0);
        }

        private static String md5(String key) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
