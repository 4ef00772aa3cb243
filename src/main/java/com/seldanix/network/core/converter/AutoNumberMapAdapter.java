/*
 * Gson adapter for maps of untyped values. The factory accepts only map types that a LinkedHashMap
 * with String keys and Object values can fill, and it wraps Gson's own adapter for that type, so
 * writing is unchanged. Reading walks the JSON tokens recursively, builds LinkedHashMaps and
 * ArrayLists, and passes each number token through toNumber.
 */
package com.seldanix.network.core.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads maps of untyped values (Map, Map&lt;String, Object&gt;) keeping whole numbers whole: 3
 * becomes Integer 3 (Long when out of int range) rather than Double 3.0; other numbers become
 * Double. Nested objects and arrays become maps and lists read the same way. Writing is Gson's own.
 */
public final class AutoNumberMapAdapter extends TypeAdapter<Object> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Rejects non-map types and map types that a LinkedHashMap cannot be assigned to, such
            // as TreeMap. Returning null lets Gson try the next factory.
            if (!Map.class.isAssignableFrom(type.getRawType()) || !type.getRawType().isAssignableFrom(LinkedHashMap.class)) {
                return null;
            }
            Type t = type.getType();
            // A raw Map has no type arguments and is accepted. A parameterized map must have
            // Object values and a key type that String fits, so Map<String, Integer> falls through
            // to other adapters.
            if (t instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) t).getActualTypeArguments();
                if (TypeToken.get(args[1]).getRawType() != Object.class
                        || !TypeToken.get(args[0]).getRawType().isAssignableFrom(String.class)) {
                    return null;
                }
            }
            // getDelegateAdapter skips this factory, so the writer is the adapter Gson would
            // otherwise have chosen.
            return (TypeAdapter<T>) new AutoNumberMapAdapter(gson.getDelegateAdapter(this, type));
        }
    };

    private final TypeAdapter<?> writer;

    private AutoNumberMapAdapter(TypeAdapter<?> writer) {
        this.writer = writer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        ((TypeAdapter<Object>) writer).write(out, value);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // Every value is read by this same method, so nested objects and arrays become
                    // maps and lists as well. A duplicate name keeps its last value.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case NUMBER:
                // Reads the number's literal text instead of a double, so toNumber sees the exact
                // digits.
                return toNumber(in.nextString());
            case STRING:
                return in.nextString();
            case BOOLEAN:
                return in.nextBoolean();
            default:
                in.nextNull();
                return null;
        }
    }

    private static Number toNumber(String text) {
        try {
            long value = Long.parseLong(text);
            // Example: "3" survives the int cast and gives Integer 3. "3000000000" changes when
            // cast, so it stays a Long. "3.5" or "1e3" fails Long.parseLong and becomes Double.
            return value == (int) value ? (Number) (int) value : (Number) value;
        } catch (NumberFormatException e) {
            return Double.parseDouble(text);
        }
    }
}
