/*
 * Checks how the converter factory from RetrofitModule turns JSON that carries numbers as strings,
 * empty strings or nulls into a model's typed fields. Each read builds a fresh factory, takes its
 * Quote converter and feeds it a JSON body; the tests then assert the resulting values, or the
 * error for text that is not a number.
 */
package com.seldanix.network.di2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class NumberConverterTest {
    public static class Quote {
        int volume;
        long turnover;
        double price;
        Integer lots;
        Double change;
        Map<String, Object> extra;
    }

    /**
     * Suppression covers the unchecked cast of the converter's result to Quote.
     */
    @SuppressWarnings("unchecked")
    private static Quote read(String json) throws Exception {
        Converter.Factory factory = new RetrofitModule(null, "http://api.test/", 0, null, null).createConverterFactory();
        // responseBodyConverter takes a Retrofit instance, so a minimal one with the same base URL
        // is built; no annotations are passed.
        Converter<ResponseBody, ?> converter = factory.responseBodyConverter(Quote.class, new Annotation[0],
                new Retrofit.Builder().baseUrl("http://api.test/").build());
        return (Quote) converter.convert(ResponseBody.create(MediaType.get("application/json"), json));
    }

    @Test
    public void numbersComeFromServerForms() throws Exception {
        Quote quote = read("{\"volume\":\"\",\"turnover\":\"12.9\",\"price\":\"1.5\",\"lots\":\"\",\"change\":null,"
                + "\"extra\":{\"a\":3,\"b\":2.5,\"c\":10000000000,\"d\":[1],\"e\":\"x\"}}");
        // An empty string becomes 0 for a primitive int, while for the boxed Integer at the next
        // assert it becomes null.
        assertEquals(0, quote.volume);
        // "12.9" read into a long gives 12: the fraction is dropped, not rounded up to 13.
        assertEquals(12L, quote.turnover);
        assertEquals(1.5, quote.price, 0);
        assertNull(quote.lots);
        assertNull(quote.change);
        // Untyped map values get the narrowest fitting type: 3 is an Integer, 2.5 a Double, and
        // 10000000000 exceeds the int maximum of 2147483647, so it is a Long.
        assertEquals(3, quote.extra.get("a"));
        assertEquals(2.5, quote.extra.get("b"));
        assertEquals(10000000000L, quote.extra.get("c"));
        // The same narrowing reaches elements nested inside a list.
        assertEquals(java.util.Collections.singletonList(1), quote.extra.get("d"));
        assertEquals("x", quote.extra.get("e"));
    }

    @Test
    public void nonNumericTextIsAnError() throws Exception {
        try {
            // Unlike an empty string, "abc" must fail with JsonSyntaxException instead of
            // defaulting to 0.
            read("{\"volume\":\"abc\"}");
            fail("abc read as a number");
        } catch (JsonSyntaxException expected) {
        }
    }
}
