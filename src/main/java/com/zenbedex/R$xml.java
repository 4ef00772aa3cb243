/*
 * Lists integer Android resource IDs for XML resources, all under type byte 0x12, with consecutive
 * entries from 0x0000 to 0x0009 in name order.
 */
package com.zenbedex;

public final class R$xml {
    /**
     * As in the other resource classes, the low 16 bits are the entry index, here 0.
     */
    public static final int file_path = 0x7f120000;
    public static final int ifopkb_number_recycle = 0x7f120001;
    public static final int ifopkb_number_symbols = 0x7f120002;
    public static final int network_security_config = 0x7f120003;
    public static final int number_keyboard = 0x7f120004;
    public static final int ui_core_keyboard_number = 0x7f120005;
    public static final int ui_core_keyboard_popup = 0x7f120006;
    public static final int ui_core_keyboard_security_letter = 0x7f120007;
    public static final int ui_core_keyboard_security_number = 0x7f120008;
    public static final int ui_core_keyboard_security_symbol = 0x7f120009;

    public R$xml() {
    }
}
