/*
 * Converts an int or a long to its fixed-width bytes in the requested byte order by writing it
 * into a freshly allocated ByteBuffer and returning the backing array.
 */
package cn.belnorex.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NumberToBytes {
    /**
     * Produces 4 bytes: for 1 the result is 01 00 00 00 in LITTLE_ENDIAN and 00 00 00 01 in
     * BIG_ENDIAN.
     */
    public static byte[] intToBytes(int i, ByteOrder order) {
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);
        // A new buffer starts big-endian, so the order is only changed when a different order is
        // requested.
        if (buffer.order() != order) {
            buffer.order(order);
        }
        buffer.putInt(i);
        return buffer.array();
    }

    public static byte[] longToBytes(long l, ByteOrder order) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / 8);
        if (buffer.order() != order) {
            buffer.order(order);
        }
        buffer.putLong(l);
        return buffer.array();
    }
}
