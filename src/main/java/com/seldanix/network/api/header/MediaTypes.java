/*
 * Shared OkHttp media types: JSON declared as UTF-8, and raw octet streams.
 */
package com.seldanix.network.api.header;

import okhttp3.MediaType;

public class MediaTypes {
    public static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    public static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
}
