/*
 * Lists integer Android resource IDs for raw files, all with type byte 0x0e and entry indices
 * running from 0x0000 to 0x0005 in name order.
 */
package com.zenbedex;

public final class R$raw {
    public static final int asmdescriptors = 0x7f0e0000;
    public static final int common_notice_blink = 0x7f0e0001;
    public static final int common_notice_mouth = 0x7f0e0002;
    public static final int common_notice_nod = 0x7f0e0003;
    public static final int common_notice_yaw = 0x7f0e0004;
    public static final int op_success = 0x7f0e0005;

    public R$raw() {
    }
}
