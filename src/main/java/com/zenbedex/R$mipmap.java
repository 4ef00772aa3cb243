/*
 * Maps each mipmap image resource name to its integer Android resource ID, so code can pass
 * R$mipmap.<name> to resource-loading calls instead of a raw number. Every field is a compile-time
 * constant, so its value is copied into each class that reads it, and a renumbered ID only reaches
 * those classes once they are rebuilt.
 */
package com.zenbedex;

/**
 * Holds only static constants. The fields follow name order, and each entry number is one more
 * than the one before, with no gaps from 0x0000 to 0x0049.
 */
public final class R$mipmap {
    /**
     * An ID packs three parts as 0xPPTTEEEE: package 0x7f, type 0x0d for every field here, and a
     * 16-bit entry index. For zhengjiannum_icon, 0x7f0d0049 gives package 0x7f, type 0x0d and
     * entry 0x49 = 73, the last of 74 entries.
     */
    public static final int birth_icon = 0x7f0d0000;
    public static final int caihong_icon = 0x7f0d0001;
    public static final int caijichenggpng = 0x7f0d0002;
    public static final int cancel_btn = 0x7f0d0003;
    public static final int checked_header = 0x7f0d0004;
    public static final int checked_normal = 0x7f0d0005;
    public static final int checked_press = 0x7f0d0006;
    public static final int ct = 0x7f0d0007;
    public static final int di = 0x7f0d0008;
    public static final int face_match_icon = 0x7f0d0009;
    public static final int fanguang_icon = 0x7f0d000a;
    public static final int help_dialog_bg = 0x7f0d000b;
    public static final int help_icon = 0x7f0d000c;
    public static final int hk_card_baikuang = 0x7f0d000d;
    public static final int hk_card_lankuang = 0x7f0d000e;
    public static final int ic_alert_tip = 0x7f0d000f;
    public static final int ic_back_exit_page = 0x7f0d0010;
    public static final int ic_close_exit_page = 0x7f0d0011;
    public static final int ic_enter_next_page = 0x7f0d0012;
    public static final int ic_icbc_launcher = 0x7f0d0013;
    public static final int ic_logo = 0x7f0d0014;
    public static final int icon = 0x7f0d0015;
    /**
     * Normal and pressed looks get separate IDs, such as id_btn at entry 0x16 and id_btn_press at
     * 0x17.
     */
    public static final int id_btn = 0x7f0d0016;
    public static final int id_btn_press = 0x7f0d0017;
    public static final int kyc2 = 0x7f0d0018;
    public static final int leishe_icon = 0x7f0d0019;
    public static final int leishehuabiao_icon = 0x7f0d001a;
    public static final int liveface_icon = 0x7f0d001b;
    public static final int ocr_btn = 0x7f0d001c;
    public static final int ocr_btn_press = 0x7f0d001d;
    public static final int quxiao = 0x7f0d001e;
    /**
     * These three names share a stem and differ only in suffix, so each variant gets its own ID.
     */
    public static final int scan_error_details_dialog_cn = 0x7f0d001f;
    public static final int scan_error_details_dialog_en = 0x7f0d0020;
    public static final int scan_error_details_dialog_tw = 0x7f0d0021;
    public static final int scan_error_dialog_cn = 0x7f0d0022;
    public static final int scan_error_dialog_en = 0x7f0d0023;
    public static final int scan_error_dialog_tw = 0x7f0d0024;
    public static final int sex_icon = 0x7f0d0025;
    public static final int shibie_bg = 0x7f0d0026;
    public static final int shoutu = 0x7f0d0027;
    public static final int shoutu1 = 0x7f0d0028;
    public static final int shouye_bg = 0x7f0d0029;
    public static final int sub_bg = 0x7f0d002a;
    public static final int success_icon = 0x7f0d002b;
    public static final int sun_icon = 0x7f0d002c;
    public static final int take_photo = 0x7f0d002d;
    public static final int tanchuang = 0x7f0d002e;
    public static final int tuxiangzhiliang_icon = 0x7f0d002f;
    public static final int type_nomal = 0x7f0d0030;
    public static final int type_selected = 0x7f0d0031;
    public static final int video_btn = 0x7f0d0032;
    public static final int video_btn_press = 0x7f0d0033;
    public static final int video_error_alert_bg = 0x7f0d0034;
    public static final int wending_icon = 0x7f0d0035;
    public static final int xingming_icon = 0x7f0d0036;
    public static final int za_exceed_bg = 0x7f0d0037;
    public static final int za_exposure = 0x7f0d0038;
    public static final int za_hk_card_check = 0x7f0d0039;
    public static final int za_hk_card_checked = 0x7f0d003a;
    public static final int za_hk_ocr_bottom_icon = 0x7f0d003b;
    public static final int za_hk_ocr_mid_icon = 0x7f0d003c;
    public static final int za_hkid_cancel = 0x7f0d003d;
    public static final int za_hkid_dwon = 0x7f0d003e;
    public static final int za_hkid_normal = 0x7f0d003f;
    public static final int za_hkid_up = 0x7f0d0040;
    public static final int za_id_lost_bg = 0x7f0d0041;
    public static final int za_overspeed = 0x7f0d0042;
    public static final int za_result_error_icon = 0x7f0d0043;
    public static final int za_result_success_icon = 0x7f0d0044;
    public static final int za_result_top_bg = 0x7f0d0045;
    public static final int za_success_icon = 0x7f0d0046;
    public static final int za_video_error_bg = 0x7f0d0047;
    public static final int zhengjian_icon = 0x7f0d0048;
    public static final int zhengjiannum_icon = 0x7f0d0049;

    /**
     * Nothing needs an instance, since every member is static and callers read the constants
     * through the class name.
     */
    public R$mipmap() {
    }
}
