package com.zenbedex.middleware.cache;

/**
 * A JSON result for a web page, built as JsonParams builds one.
 */
public final class ResultParams {

    private ResultParams() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends JsonParams.Builder {
        @Override
        public Builder put(String key, Object value) {
            super.put(key, value);
            return this;
        }
    }
}
