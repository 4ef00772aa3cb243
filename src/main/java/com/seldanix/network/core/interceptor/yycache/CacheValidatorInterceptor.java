/*
 * Checks responses served from the disk cache before they reach the caller. For a request marked
 * with the internal from-cache header, the internal validator header is parsed into ordered name
 * and parameter pairs. JsonCode=true is appended unless JsonCode was already named. Each known
 * validator then runs in turn, and any of them may rebuild the response or throw IOException to
 * reject it. Other responses pass through untouched.
 */
package com.seldanix.network.core.interceptor.yycache;

import com.seldanix.network.core.interceptor.InterceptorUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CacheValidatorInterceptor implements Interceptor {

    /**
     * Returns the response to pass on, possibly rebuilt, or throws IOException to reject it. param
     * is null when the name appeared without an equals sign.
     */
    interface ResponseValidator {
        Response validate(String param, Request request, Response response) throws IOException;
    }

    /**
     * Registry keyed by the names used in the validator header. Names not present here are
     * ignored.
     */
    private static Map<String, ResponseValidator> validators = new ConcurrentHashMap<>();

    static {
        validators.put("JsonCode", new JsonCodeValidator());
        validators.put("Expires", new ExpiresValidator());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Only requests carrying the from-cache marker are validated. The check runs after
        // proceed, on whatever response came back.
        boolean fromCache = request.header("YY-Android-Internal-Request-From-Cache") != null;
        if (fromCache) {
            response = applyValidators(request, response);
        }
        return response;
    }

    private static Response applyValidators(Request request, Response response) throws IOException {
        Map<String, String> validatorMap = parseValidators(request.headers());
        // default validator
        if (!validatorMap.keySet().contains("JsonCode")) {
            validatorMap.put("JsonCode", String.valueOf(true));
        }
        // Iteration follows header order, so a validator that throws stops the ones after it.
        for (Map.Entry<String, String> entry : validatorMap.entrySet()) {
            ResponseValidator validator = validators.get(entry.getKey());
            if (validator != null) {
                response = validator.validate(entry.getValue(), request, response);
            }
        }
        return response;
    }

    /**
     * All values of the header are joined with commas and split again, so several headers parse
     * the same as one comma-separated list. For example, Expires=60, JsonCode=false gives
     * {Expires=60, JsonCode=false}, and a bare Expires gives {Expires=null}. A repeated name keeps
     * its first position but takes the last value.
     */
    private static Map<String, String> parseValidators(Headers headers) {
        String[] validatorArray = joinValues(headers.values("YY-Android-Internal-Validator")).split(",");
        Map<String, String> validators = new LinkedHashMap<>();
        for (String validator : validatorArray) {
            String clean = validator.trim();
            if (clean.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps any further equals signs inside the parameter.
            String[] split = clean.split("=", 2);
            int count = split.length;
            if (count != 0) {
                String name = split[0];
                if (!name.isEmpty()) {
                    validators.put(name, count == 1 ? null : split[1]);
                }
            }
        }
        return validators;
    }

    /**
     * Joins with commas. An empty input gives an empty string, which splits into a single empty
     * item that parseValidators skips.
     */
    private static String joinValues(Iterable<? extends CharSequence> elements) {
        StringBuilder sb = new StringBuilder();
        Iterator<? extends CharSequence> iterator = elements.iterator();
        if (iterator.hasNext()) {
            sb.append(iterator.next());
        }
        while (iterator.hasNext()) {
            sb.append(",").append(iterator.next());
        }
        return sb.toString();
    }

    /**
     * Rejects cached JSON whose extracted code is not 0. Reading the body consumes it, so the
     * bytes are kept and a fresh body with the same content type replaces it in the returned
     * response.
     */
    static class JsonCodeValidator implements ResponseValidator {

        @Override
        public Response validate(String param, Request request, Response response) throws IOException {
            // Only the exact string true enables the check. null or false return the response as
            // it is.
            if (!"true".equals(param)) {
                return response;
            }
            if (!InterceptorUtils.isJsonResponse(request, response)) {
                return response;
            }
            ResponseBody body = response.body();
            if (body == null) {
                return response;
            }
            byte[] cache = body.bytes();
            String code = InterceptorUtils.extractCode(cache);
            // A null code also fails, since isZeroCode requires the exact string 0.
            if (!isZeroCode(code)) {
                throw new IOException("JsonCodeValidator: code is not zero");
            }
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.body(ResponseBody.create(body.contentType(), cache));
            return responseBuilder.build();
        }

        static boolean isZeroCode(String code) {
            return code != null && code.equals("0");
        }
    }

    /**
     * param is a maximum age in seconds, measured from receivedResponseAtMillis(). For example, Expires=60
     * rejects once more than 60000 ms have passed.
     */
    static class ExpiresValidator implements ResponseValidator {

        @Override
        public Response validate(String param, Request request, Response response) throws IOException {
            // A bare Expires with no value is an error, not an unlimited age. Every failure path
            // closes the response before throwing.
            if (param == null) {
                response.close();
                throw new IOException("ExpiresValidator: param is null");
            }
            long validTimeSeconds;
            try {
                validTimeSeconds = Long.parseLong(param);
            } catch (NumberFormatException e) {
                response.close();
                throw new IOException("ExpiresValidator: param is not a long value", e);
            }
            long duration = System.currentTimeMillis() - response.receivedResponseAtMillis();
            // The comparison is strict, so with Expires=60 a duration of exactly 60000 ms still
            // passes.
            if (duration > validTimeSeconds * 1000L) {
                response.close();
                throw new IOException("ExpiresValidator: response is expired: duration=" + duration + "ms");
            }
            return response;
        }
    }
}
