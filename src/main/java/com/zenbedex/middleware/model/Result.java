/*
 * Pairs a success flag with a value of type T; both fields are final.
 */
package com.zenbedex.middleware.model;

public class Result<T> {
    public final boolean success;
    public final T value;

    public Result(boolean success, T value) {
        this.success = success;
        this.value = value;
    }
}
