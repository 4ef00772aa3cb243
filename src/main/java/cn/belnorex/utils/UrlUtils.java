/*
 * Builds and edits URL strings: it percent-encodes values, joins a base to a relative path and
 * adds query parameters. buildUrl splits off the fragment and then the query. It hands the query
 * to replaceQueryParams (parse, merge, re-join) or to appendMissingParams (parse, filter, append),
 * then puts back url, "?" plus the query, and the fragment. Parsed queries are LinkedHashMaps, so
 * existing parameters keep their order and new ones follow.
 */
package cn.belnorex.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {

    /**
     * URLEncoder encodes in form style, so "+" is rewritten to "%20" and "*" to "%2A": "a b*"
     * becomes "a%20b%2A". Plus signs already in the input were encoded as "%2B" first, so the
     * rewrite leaves them alone.
     */
    public static String urlEncode(String s) {
        try {
            String text = URLEncoder.encode(s, "UTF-8");
            text = text.replaceAll("\\+", "%20");
            text = text.replaceAll("\\*", "%2A");
            return text;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String joinUrl(String baseUrl, String url) {
        // A null side returns the other side. A url whose lowercase form starts with "http" is
        // returned alone.
        if (baseUrl == null) {
            return url;
        }
        if (url == null) {
            return baseUrl;
        }

        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("http")) {
            return url;
        }

        // Exactly one slash joins the parts: "a/" with "/b", "a" with "b", "a/" with "b" and "a"
        // with "/b" all give "a/b".
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        } else if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
            return baseUrl + "/" + url;
        } else {
            return baseUrl + url;
        }
    }

    public static String appendParams(String url, Map<?, ?> params) {
        return buildUrl(url, params, false);
    }

    /**
     * @param url - base url which will be appended
     * @param params - parameter for append or replacement
     * @param replace - if we have same parameter with source url query params, if replace=true, we will
     * replace source param's value with setting param's value; otherwise, we keep source param's value
     * and ignore the setting param.
     */
    public static String buildUrl(String url, Map<?, ?> params, boolean replace) {
        // An empty url or empty params returns url unchanged; params must not be null.
        if (TextUtils.isEmpty(url) || params.isEmpty()) {
            return url;
        }
        // The fragment is removed first because a "?" after "#" belongs to the fragment, so
        // "p?a=1#s" splits into "p", "a=1" and "#s".
        int fragmentIndex = url.indexOf("#");
        String fragment = fragmentIndex < 0 ? "" : url.substring(fragmentIndex);

        if (fragmentIndex >= 0) {
            url = url.substring(0, fragmentIndex);
        }

        int queryStart = url.indexOf("?");
        String query = queryStart < 0 ? "" : url.substring(queryStart + 1);

        if (queryStart >= 0) {
            url = url.substring(0, queryStart);
        }

        // With params {a:2} and query "a=1&b=3", replace=true gives "a=2&b=3" and replace=false
        // keeps "a=1&b=3".
        String newQuery = replace? replaceQueryParams(params, query) : appendMissingParams(params, query);
        // A "?" is added only when the resulting query is non-empty, so an empty result leaves no
        // trailing "?".
        if (!TextUtils.isEmpty(newQuery)) {
            newQuery = "?" + newQuery;
        }
        url = url + newQuery + fragment;
        return url;
    }

    /**
     * Values from the query are kept as written, while keys and values from params go through
     * urlEncode. A param overrides an entry only when its encoded key equals the raw query key,
     * and the overridden entry keeps its original position.
     */
    private static String replaceQueryParams(Map<?, ?> params, String query) {
        Map<String, String> queryMap = parseQuery(query);
        Map<String, String> mergedParams = mergeParams(queryMap, params);
        // The merged map is empty only when both the query and params are empty, a case buildUrl
        // returns before reaching.
        return mergedParams.isEmpty() ? query : joinQuery(mergedParams);
    }

    /**
     * Writes keys and values as they are, with no further encoding, so a bare key "flag" from
     * parseQuery comes back as "flag=".
     */
    private static String joinQuery(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    private static Map<String, String> mergeParams(Map<String, String> src, Map<?, ?> params) {
        Map<String, String> merged = new LinkedHashMap<String, String>(src);
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            merged.put(urlEncode(entry.getKey().toString()), urlEncode(entry.getValue().toString()));
        }
        return merged;
    }

    /**
     * A param is dropped when its key's toString matches a raw key already in the query. The rest
     * are encoded by toQueryString and appended after "&", so query "a=1" with {a:9,b:2} gives
     * "a=1&b=2". The existing query text is kept as written.
     */
    private static String appendMissingParams(Map<?, ?> params, String query) {
        Map<String, String> queryMap = parseQuery(query);
        // Removes from a copy while iterating params, so the caller's map is never changed and the
        // loop never modifies the map it iterates.
        Map<?, ?> toAppends = new LinkedHashMap<Object, Object>(params);
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (queryMap.keySet().contains(entry.getKey().toString())) {
                toAppends.remove(entry.getKey());
            }
        }
        if (!toAppends.isEmpty()) {
            String toAppend = toQueryString(toAppends);
            if (!TextUtils.isEmpty(query)) {
                query += "&" + toAppend;
            } else {
                query = toAppend;
            }
        }
        return query;
    }

    /**
     * Splits on "&" and then on the first "=", so "a=1=2&b" gives a="1=2" and b="". Empty tokens
     * are skipped, and a repeated key keeps its last value at its first position.
     */
    private static Map<String, String> parseQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return new LinkedHashMap<String, String>();
        }
        String[] tokens = query.split("&");
        // A query made only of "&" characters, such as "&&", splits into zero tokens.
        if (tokens.length == 0) {
            return new LinkedHashMap<String, String>();
        }
        Map<String, String> map = new LinkedHashMap<String, String>();

        for (String token : tokens) {
            if (TextUtils.isEmpty(token)) {
                continue;
            }
            int p = token.indexOf("=");
            String key = p < 0 ? token : token.substring(0, p);
            String value = p < 0 ? "" : token.substring(p + 1);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Encodes both key and value with urlEncode; String.valueOf turns a null key or value into
     * "null".
     */
    public static String toQueryString(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(String.format(
                    "%s=%s",
                    urlEncode(String.valueOf(entry.getKey())),
                    urlEncode(String.valueOf(entry.getValue()))
                    )
            );
        }
        return sb.toString();
    }
}
