/*
 * Treats a collection as empty when it is null or has no elements.
 */
package cn.belnorex.utils;

import java.util.Collection;

@SuppressWarnings({"unchecked", "rawtypes", "unused"})
public class CollectionUtils {

    public static <T> boolean isEmpty(Collection<T> c) {
        return c == null || c.size() == 0;
    }
}
