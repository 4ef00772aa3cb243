/*
 * Holds integer resource identifiers for drawable images used by an on-screen keyboard and the
 * views around it: back, delete, enter, caps lock, space, symbol, number and background images,
 * each in several variants marked by suffixes. The class carries data only; other code reads these
 * constants to pick an image, and the private constructor keeps it from being instantiated.
 */
package com.milerex;

/**
 * Each field is a static final int with a constant initializer, so the Java compiler copies its
 * value into every class that reads it; changing a value here takes effect elsewhere only after
 * those classes are recompiled.
 */
public final class R$drawable {

	/**
	 * Values are not in source order and not strictly ordered by name: capslock1new_1 is
	 * 0x7f0800fd, one below capslock_1 at 0x7f0800fe, and delete2_1 at 0x7f080144 comes before
	 * delete_1 at 0x7f080146, so an identifier can't be worked out from its neighbours.
	 */
	public static final int back_1 = 0x7f08006b;//返回
	public static final int back_2 = 0x7f08006c;
	public static final int back_5 = 0x7f08006d;
	public static final int backnew_1 = 0x7f08007e;
	public static final int bg = 0x7f080083;//背景
	public static final int bg1 = 0x7f080084;//背景
	public static final int bg2 = 0x7f080085;
	public static final int bg_new = 0x7f080091;//背景
	public static final int bgmini = 0x7f08009c;//背景
	public static final int bigdelete_1 = 0x7f08009e;//删除
	public static final int bigdelete_2 = 0x7f08009f;
	public static final int bigdelete_5 = 0x7f0800a0;
	/**
	 * bigdeletenew is the only new-style family with both a _2 image and a _2_pad image;
	 * deletenew, capslocknew, numchanew and signnew stop at _1 and _1_pad.
	 */
	public static final int bigdeletenew_1 = 0x7f0800a1;
	public static final int bigdeletenew_1_pad = 0x7f0800a2;
	public static final int bigdeletenew_2 = 0x7f0800a3;
	public static final int bigdeletenew_2_pad = 0x7f0800a4;
	public static final int bigenter_1 = 0x7f0800a5;
	public static final int bigenter_2 = 0x7f0800a6;
	public static final int bigenter_5 = 0x7f0800a7;
	public static final int capslock_1 = 0x7f0800fe;//大写
	public static final int capslock_1_pad = 0x7f0800ff;
	public static final int capslock_2 = 0x7f080100;
	public static final int capslock_5 = 0x7f080101;
	/**
	 * capslock_n_18 and capslock_s_18 have no chosencapslock counterpart, while each of the other
	 * seven caps lock variants has a chosencapslock entry with the same suffix.
	 */
	public static final int capslock_n_18 = 0x7f080102;
	public static final int capslock_s_18 = 0x7f080103;
	public static final int capslock1new_1 = 0x7f0800fd;
	public static final int capslocknew_1 = 0x7f080104;
	public static final int capslocknew_1_pad = 0x7f080105;
	public static final int cback_2 = 0x7f080106;
	public static final int cbackc_2 = 0x7f080107;
	public static final int charactor_5 = 0x7f080108;
	public static final int chosencapslock_1 = 0x7f080119;//大写选中
	public static final int chosencapslock_1_pad = 0x7f08011a;//大写选中
	public static final int chosencapslock_2 = 0x7f08011b;//大写选中
	public static final int chosencapslock_5 = 0x7f08011c;//大写选中
	public static final int chosencapslock1new_1 = 0x7f080118;//大写选中
	public static final int chosencapslocknew_1 = 0x7f08011d;//大写选中
	public static final int chosencapslocknew_1_pad = 0x7f08011e;//大写选中
	public static final int chosencharactor_5 = 0x7f08011f;//字母选中
	public static final int chosennumber_5 = 0x7f080120;//数字
	public static final int chosensign_5 = 0x7f080121;//符号
	public static final int delete_1 = 0x7f080146;//删除
	public static final int delete_2 = 0x7f080147;
	public static final int delete_5 = 0x7f080148;
	public static final int delete_n_18 = 0x7f080149;
	public static final int delete_s_18 = 0x7f08014a;
	public static final int deletenew_1 = 0x7f08014b;//删除
	public static final int deletenew_1_pad = 0x7f08014c;//删除
	public static final int delete2_1 = 0x7f080144;//删除
	public static final int delete2_5 = 0x7f080145;//删除
	public static final int enter_1 = 0x7f080174;
	public static final int enter_2 = 0x7f080175;
	public static final int enter_5 = 0x7f080176;
	/**
	 * eye_n_18 and eye_s_18 follow the same _n_18 and _s_18 pairing as the caps lock and delete
	 * entries; space_18 further down has no such pair.
	 */
	public static final int eye_n_18 = 0x7f08017b;
	public static final int eye_s_18 = 0x7f08017c;
	public static final int exit_2 = 0x7f08017a;//退出
	public static final int icon = 0x7f0801bd;//图标
	public static final int indicateback_2 = 0x7f0801e7;
	public static final int nback_2 = 0x7f080237;
	public static final int nbackc_2 = 0x7f080238;
	public static final int number_5 = 0x7f080252;//数字
	public static final int numchanew_1 = 0x7f080253;//数字
	public static final int numchanew_1_pad = 0x7f080254;//数字
	public static final int safeedit_icbc = 0x7f080292;
	public static final int safe_touch = 0x7f080290;
	public static final int safe_touch_2 = 0x7f080291;
	public static final int sbackc_2 = 0x7f080297;
	public static final int sback_2 = 0x7f080296;
	public static final int set_2 = 0x7f0802b7;
	public static final int setclosenew = 0x7f0802b9;
	public static final int setback_2 = 0x7f0802b8;
	public static final int setopennew_1 = 0x7f0802ba;
	public static final int shape_cback = 0x7f0802c4;
	public static final int shape_cback_darkblue = 0x7f0802cd;
	public static final int shape_cback_gray = 0x7f0802ce;
	/**
	 * shape_cback1 through shape_cback8 take consecutive values from 0x7f0802c5 to 0x7f0802cc,
	 * sitting between shape_cback at 0x7f0802c4 and its darkblue and gray variants.
	 */
	public static final int shape_cback1 = 0x7f0802c5;
	public static final int shape_cback2 = 0x7f0802c6;
	public static final int shape_cback3 = 0x7f0802c7;
	public static final int shape_cback4 = 0x7f0802c8;
	public static final int shape_cback5 = 0x7f0802c9;
	public static final int shape_cback6= 0x7f0802ca;
	public static final int shape_cback7 = 0x7f0802cb;
	public static final int shape_cback8 = 0x7f0802cc;
	public static final int shape_sback = 0x7f0802d8;
	public static final int shift_2 = 0x7f0802df;//shift
	public static final int sign_5 = 0x7f0802e1;//符号
	public static final int signnew_1 = 0x7f0802e2;//符号
	public static final int signnew_1_pad = 0x7f0802e3;//符号
	public static final int space_1 = 0x7f0802e4;//空格
	public static final int space_18 = 0x7f0802e5;//空格
	/**
	 * Among these entries, _huashang variants exist only for space_1 and spacenew_1.
	 */
	public static final int space_1_huashang = 0x7f0802e6;//空格
	public static final int space_1_pad = 0x7f0802e7;//空格
	public static final int space_2 = 0x7f0802e8;
	public static final int space_2_pad = 0x7f0802e9;
	public static final int spacec_2 = 0x7f0802ea;
	public static final int spacecnew_1 = 0x7f0802eb;
	public static final int spacenew_1 = 0x7f0802ec;
	public static final int spacenew_1_huashang = 0x7f0802ed;
	public static final int spacenew_5 = 0x7f0802ee;
	public static final int systom_5 = 0x7f080307;
	public static final int transparent_1 = 0x7f080320;//透明
	public static final int transparent_2 = 0x7f080321;//透明
	public static final int transparent_5 = 0x7f080322;//透明

	private R$drawable() {}

}
