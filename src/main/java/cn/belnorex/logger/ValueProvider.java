/*
 * Generic supplier with one method that returns a T value.
 */
package cn.belnorex.logger;

public interface ValueProvider<T> {

    T get();
}
