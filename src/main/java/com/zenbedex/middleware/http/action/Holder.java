/*
 * Mutable one-value box, shared so that a value can be set later.
 */
package com.zenbedex.middleware.http.action;

public class Holder<T> {

    public T value;

    public Holder(T value) {
        this.value = value;
    }

}
