/*
 * A single-method callback that receives one value of type T through accept.
 */
package com.zenbedex.widget.graph.library.helper;

public interface ValueCallback<T> {
    void accept(T t);
}
