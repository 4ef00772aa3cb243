package com.seldanix.network.core.interceptor.yycache;

import java.io.IOException;

/**
 * A disk cache read that cannot be served: the cache is off, the entry is missing or corrupt.
 */
public class YYCacheException extends IOException {
    public YYCacheException(String message) {
        super(message);
    }
}
