/*
 * Gson factories for the six numeric types, one for primitive fields and one for boxed fields.
 * Each hands out a NumberAdapter that reads the token as trimmed text and converts it to the
 * field's boxed class. On empty or null input, the primitive flag decides between 0 and null.
 * Writing emits the number, or JSON null.
 */
package com.seldanix.network.core.converter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * Number fields that tolerate the server's forms: a number, a numeric string, an empty string or
 * null. An empty string or null gives 0 for a primitive field and null for a boxed one; "12.5"
 * read into an integral field keeps the integer part.
 */
public final class NumberAdapters {
    /**
     * The two lists share one order, so an index found in either picks the matching class from
     * BOXED.
     */
    private static final List<Class<?>> PRIMITIVES = Arrays.<Class<?>>asList(
            int.class, long.class, double.class, float.class, short.class, byte.class);
    private static final List<Class<?>> BOXED = Arrays.<Class<?>>asList(
            Integer.class, Long.class, Double.class, Float.class, Short.class, Byte.class);

    public static final TypeAdapterFactory PRIMITIVE_FACTORY = new Factory(true);
    public static final TypeAdapterFactory BOXED_FACTORY = new Factory(false);

    private NumberAdapters() {
    }

    private static final class Factory implements TypeAdapterFactory {
        private final boolean primitive;

        Factory(boolean primitive) {
            this.primitive = primitive;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Example: a long field gives index 1 in PRIMITIVES, so the adapter converts to Long.
            // Unlisted types return null and are left to other adapters.
            int index = (primitive ? PRIMITIVES : BOXED).indexOf(type.getRawType());
            if (index < 0) {
                return null;
            }
            return (TypeAdapter<T>) new NumberAdapter(BOXED.get(index), primitive);
        }
    }

    private static final class NumberAdapter extends TypeAdapter<Number> {
        private final Class<?> boxedType;
        private final boolean primitive;

        NumberAdapter(Class<?> boxedType, boolean primitive) {
            this.boxedType = boxedType;
            this.primitive = primitive;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            String text;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                text = "";
            } else {
                // nextString accepts string and number tokens. A boolean, object or array token
                // makes it throw IllegalStateException.
                text = in.nextString().trim();
            }
            if (text.isEmpty()) {
                // convert("0") gives a zero of the right boxed class, which Gson then unboxes into
                // the primitive field.
                return primitive ? convert("0") : null;
            }
            try {
                return convert(text);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException("Not a number: " + text, e);
            }
        }

        private Number convert(String text) {
            if (boxedType == Double.class) {
                return Double.parseDouble(text);
            }
            if (boxedType == Float.class) {
                return Float.parseFloat(text);
            }
            // Integral types go through BigDecimal, so "12.5" and "1e2" parse. longValue drops the
            // fraction, giving 12, and a value beyond long range keeps only its low 64 bits.
            long value = new BigDecimal(text).longValue();
            if (boxedType == Long.class) {
                return value;
            }
            if (boxedType == Integer.class) {
                return (int) value;
            }
            // The narrowing casts keep only the low bits: "300" read into a byte field gives 44.
            return boxedType == Short.class ? (Number) (short) value : (Number) (byte) value;
        }
    }
}
