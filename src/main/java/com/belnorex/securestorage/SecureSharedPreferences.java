package com.belnorex.securestorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * SharedPreferences over the plain preferences file "name" whose values are kept encrypted with the
 * given key (AES/GCM, a fresh IV per value). Keys stay as given. Each stored value is
 * Base64(iv length, iv, ciphertext) of "type:value"; a value that fails to decrypt reads as absent.
 */
public class SecureSharedPreferences implements SharedPreferences {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private final SharedPreferences store;
    private final SecretKey key;
    private final Map<OnSharedPreferenceChangeListener, OnSharedPreferenceChangeListener> listeners = new HashMap<>();

    public SecureSharedPreferences(Context context, String name, SecretKey key) {
        this.store = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.key = key;
    }

    String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            ByteBuffer out = ByteBuffer.allocate(1 + iv.length + body.length);
            out.put((byte) iv.length).put(iv).put(body);
            return Base64.encodeToString(out.array(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            int ivLength = all[0];
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, all, 1, ivLength));
            byte[] plain = cipher.doFinal(all, 1 + ivLength, all.length - 1 - ivLength);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns the decrypted "type:value" text, or null when absent, unreadable or of another type. */
    private String read(String name, char type) {
        String plain;
        try {
            plain = decrypt(store.getString(name, null));
        } catch (ClassCastException e) {
            plain = null;
        }
        if (plain == null || plain.length() < 2 || plain.charAt(0) != type) {
            return null;
        }
        return plain.substring(2);
    }

    private static Object parse(String plain) {
        if (plain == null || plain.length() < 2) {
            return null;
        }
        String value = plain.substring(2);
        switch (plain.charAt(0)) {
            case 's': return value;
            case 'i': return Integer.valueOf(value);
            case 'l': return Long.valueOf(value);
            case 'f': return Float.valueOf(value);
            case 'b': return Boolean.valueOf(value);
            case 'S': return decodeSet(value);
            default: return null;
        }
    }

    private static String encodeSet(Set<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            if (v == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(Base64.encodeToString(v.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        return sb.toString();
    }

    private static Set<String> decodeSet(String value) {
        Set<String> set = new HashSet<>();
        if (value.isEmpty()) {
            return set;
        }
        for (String part : value.split(",")) {
            set.add(new String(Base64.decode(part, Base64.NO_WRAP), StandardCharsets.UTF_8));
        }
        return set;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                Object value = parse(decrypt((String) entry.getValue()));
                if (value != null) {
                    all.put(entry.getKey(), value);
                }
            }
        }
        return all;
    }

    @Override
    public String getString(String name, String defValue) {
        String v = read(name, 's');
        return v != null ? v : defValue;
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        String v = read(name, 'S');
        return v != null ? decodeSet(v) : defValues;
    }

    @Override
    public int getInt(String name, int defValue) {
        String v = read(name, 'i');
        return v != null ? Integer.parseInt(v) : defValue;
    }

    @Override
    public long getLong(String name, long defValue) {
        String v = read(name, 'l');
        return v != null ? Long.parseLong(v) : defValue;
    }

    @Override
    public float getFloat(String name, float defValue) {
        String v = read(name, 'f');
        return v != null ? Float.parseFloat(v) : defValue;
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        String v = read(name, 'b');
        return v != null ? Boolean.parseBoolean(v) : defValue;
    }

    @Override
    public boolean contains(String name) {
        return store.contains(name);
    }

    @Override
    public Editor edit() {
        return new SecureEditor(store.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        OnSharedPreferenceChangeListener wrapper = new OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String name) {
                listener.onSharedPreferenceChanged(SecureSharedPreferences.this, name);
            }
        };
        synchronized (listeners) {
            if (listeners.containsKey(listener)) {
                return;
            }
            listeners.put(listener, wrapper);
        }
        store.registerOnSharedPreferenceChangeListener(wrapper);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        OnSharedPreferenceChangeListener wrapper;
        synchronized (listeners) {
            wrapper = listeners.remove(listener);
        }
        if (wrapper != null) {
            store.unregisterOnSharedPreferenceChangeListener(wrapper);
        }
    }

    private class SecureEditor implements Editor {
        private final Editor editor;

        SecureEditor(Editor editor) {
            this.editor = editor;
        }

        private Editor put(String name, char type, String value) {
            editor.putString(name, encrypt(type + ":" + value));
            return this;
        }

        @Override
        public Editor putString(String name, String value) {
            return value == null ? remove(name) : put(name, 's', value);
        }

        @Override
        public Editor putStringSet(String name, Set<String> values) {
            return values == null ? remove(name) : put(name, 'S', encodeSet(values));
        }

        @Override
        public Editor putInt(String name, int value) {
            return put(name, 'i', String.valueOf(value));
        }

        @Override
        public Editor putLong(String name, long value) {
            return put(name, 'l', String.valueOf(value));
        }

        @Override
        public Editor putFloat(String name, float value) {
            return put(name, 'f', String.valueOf(value));
        }

        @Override
        public Editor putBoolean(String name, boolean value) {
            return put(name, 'b', String.valueOf(value));
        }

        @Override
        public Editor remove(String name) {
            editor.remove(name);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
