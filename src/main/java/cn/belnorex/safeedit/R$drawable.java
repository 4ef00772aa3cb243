/*
 * Holds the drawable resource ids of this package as int constants, one per image or shape, to
 * pass to Android resource calls. Each field is static final with a literal value, so the compiler
 * copies that value into every class that reads it, and changing a number here does not update
 * code already compiled against the old one. Each id must match an entry in the resource table
 * packaged with the app, or a lookup such as getDrawable throws Resources.NotFoundException. The
 * values rise in the same order as the names sort, and none repeats.
 */
package cn.belnorex.safeedit;

public final class R$drawable {
  public static final int back_1 = 2131230827;

  public static final int back_2 = 2131230828;

  public static final int back_5 = 2131230829;

  public static final int backnew_1 = 2131230846;

  public static final int bg = 2131230851;

  public static final int bg1 = 2131230852;

  public static final int bg2 = 2131230853;

  public static final int bg_new = 2131230865;

  public static final int bgmini = 2131230876;

  public static final int bigdelete_1 = 2131230878;

  public static final int bigdelete_2 = 2131230879;

  public static final int bigdelete_5 = 2131230880;

  public static final int bigdeletenew_1 = 2131230881;

  /**
   * A _pad name sits right after its base name with the next id, as bigdeletenew_1 2131230881 and
   * bigdeletenew_1_pad 2131230882, yet each is a separate resource.
   */
  public static final int bigdeletenew_1_pad = 2131230882;

  public static final int bigdeletenew_2 = 2131230883;

  public static final int bigdeletenew_2_pad = 2131230884;

  public static final int bigenter_1 = 2131230885;

  public static final int bigenter_2 = 2131230886;

  public static final int bigenter_5 = 2131230887;

  public static final int capslock1new_1 = 2131230973;

  public static final int capslock_1 = 2131230974;

  public static final int capslock_1_pad = 2131230975;

  public static final int capslock_2 = 2131230976;

  public static final int capslock_5 = 2131230977;

  public static final int capslock_n_18 = 2131230978;

  public static final int capslock_s_18 = 2131230979;

  public static final int capslocknew_1 = 2131230980;

  public static final int capslocknew_1_pad = 2131230981;

  public static final int cback_2 = 2131230982;

  public static final int cbackc_2 = 2131230983;

  public static final int charactor_5 = 2131230984;

  /**
   * The chosen-prefixed names repeat earlier names, such as capslock_1 and chosencapslock_1, but
   * carry their own ids, so each needs its own drawable.
   */
  public static final int chosencapslock1new_1 = 2131231000;

  public static final int chosencapslock_1 = 2131231001;

  public static final int chosencapslock_1_pad = 2131231002;

  public static final int chosencapslock_2 = 2131231003;

  public static final int chosencapslock_5 = 2131231004;

  public static final int chosencapslocknew_1 = 2131231005;

  public static final int chosencapslocknew_1_pad = 2131231006;

  public static final int chosencharactor_5 = 2131231007;

  public static final int chosennumber_5 = 2131231008;

  public static final int chosensign_5 = 2131231009;

  public static final int delete2_1 = 2131231044;

  public static final int delete2_5 = 2131231045;

  public static final int delete_1 = 2131231046;

  public static final int delete_2 = 2131231047;

  public static final int delete_5 = 2131231048;

  /**
   * The _n_18 and _s_18 names come in pairs with consecutive ids, as delete_n_18 2131231049 and
   * delete_s_18 2131231050.
   */
  public static final int delete_n_18 = 2131231049;

  public static final int delete_s_18 = 2131231050;

  public static final int deletenew_1 = 2131231051;

  public static final int deletenew_1_pad = 2131231052;

  public static final int enter_1 = 2131231092;

  public static final int enter_2 = 2131231093;

  public static final int enter_5 = 2131231094;

  public static final int exit_2 = 2131231098;

  public static final int eye_n_18 = 2131231099;

  public static final int eye_s_18 = 2131231100;

  public static final int icon = 2131231165;

  public static final int indicateback_2 = 2131231207;

  public static final int nback_2 = 2131231287;

  public static final int nbackc_2 = 2131231288;

  public static final int number_5 = 2131231314;

  public static final int numchanew_1 = 2131231315;

  public static final int numchanew_1_pad = 2131231316;

  public static final int safe_touch = 2131231376;

  public static final int safe_touch_2 = 2131231377;

  public static final int safeedit_icbc = 2131231378;

  public static final int sback_2 = 2131231382;

  public static final int sbackc_2 = 2131231383;

  public static final int set_2 = 2131231415;

  public static final int setback_2 = 2131231416;

  public static final int setclosenew = 2131231417;

  public static final int setopennew_1 = 2131231418;

  /**
   * The numbered shape_cback names take the consecutive ids 2131231429 to 2131231436, between
   * shape_cback and the two named variants after them.
   */
  public static final int shape_cback = 2131231428;

  public static final int shape_cback1 = 2131231429;

  public static final int shape_cback2 = 2131231430;

  public static final int shape_cback3 = 2131231431;

  public static final int shape_cback4 = 2131231432;

  public static final int shape_cback5 = 2131231433;

  public static final int shape_cback6 = 2131231434;

  public static final int shape_cback7 = 2131231435;

  public static final int shape_cback8 = 2131231436;

  public static final int shape_cback_darkblue = 2131231437;

  public static final int shape_cback_gray = 2131231438;

  public static final int shape_sback = 2131231448;

  public static final int shift_2 = 2131231455;

  public static final int sign_5 = 2131231457;

  public static final int signnew_1 = 2131231458;

  public static final int signnew_1_pad = 2131231459;

  public static final int space_1 = 2131231460;

  public static final int space_18 = 2131231461;

  public static final int space_1_huashang = 2131231462;

  public static final int space_1_pad = 2131231463;

  public static final int space_2 = 2131231464;

  public static final int space_2_pad = 2131231465;

  public static final int spacec_2 = 2131231466;

  public static final int spacecnew_1 = 2131231467;

  public static final int spacenew_1 = 2131231468;

  public static final int spacenew_1_huashang = 2131231469;

  public static final int spacenew_5 = 2131231470;

  public static final int systom_5 = 2131231495;

  public static final int transparent_1 = 2131231520;

  public static final int transparent_2 = 2131231521;

  public static final int transparent_5 = 2131231522;

  /**
   * The private constructor keeps the class a holder of constants that is never instantiated.
   */
  private R$drawable() {
  }
}
