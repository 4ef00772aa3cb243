package com.selnofen.keyboard;

public final class R {
	private R() {
	}

	/**
	 * 字串对应
	 */
	public static final class string {
		private string() {
		}

		/**
		 * 完成
		 */
		public static final int ifopkeyboard_done = 2131690018;
	}

	public static final class xml{
        /**
         * 带完成按钮的数字键盘
         */
        public static final int ifopkb_number_recycle = 2131886081;
        /**
         * 数字键盘
         */
        public static final int ifopkb_number_symbols = 2131886082;

	    private xml(){

        }
    }

	public static final class layout {
		private layout() {
		}

		/**
		 * 键盘的布局
		 */
		public static final int ifopkb_view_number_kb = 2131493100;

	}

	public static final class id {
		private id() {
		}

		/**
		 * 键盘的ID
		 */
		public static final int ifopKeyboardView = 2131296980;
	}

	public static final class drawable {
		private drawable() {
		}

		/**
		 * 数字1~3按钮布局
		 */
		public static final int ifopkb_selector_keyboard_123_btn = 2131231194;

		/**
		 * 自定义键盘
		 */
		public static final int ifopkb_selector_keyboard_btn = 2131231195;

		/**
		 * 数字按钮布局(分割线样式)
		 */
		public static final int ifopkb_selector_keyboard_btn1 = 2131231196;
		/**
		 * 数字0自定义键盘布局
		 */
		public static final int ifopkb_selector_keyboard_btn2 = 2131231197;

		/**
		 * 删除按钮布局
		 */
		public static final int ifopkb_selector_keyboard_delete_btn = 2131231198;

		/**
		 * 完成按钮布局
		 */
		public static final int ifopkb_selector_keyboard_finish_btn = 2131231199;

		/**
		 * 空白占位按钮布局
		 */
		public static final int ifopkb_selector_keyboard_null_btn = 2131231200;

		/**
		 * 删除按钮图标
		 */
		public static final int ifopkb_sym_keyboard_delete = 2131231201;
	}

	public static final class color {
		private color() {
		}

		/**
		 * 键盘按钮颜色
		 */
		public static final int ifopkb_verify_keyboard_btn = 2131099798;

		/**
		 * 键盘按钮点击颜色
		 */
		public static final int ifopkb_verify_keyboard_btn_click = 2131099799;

		/**
		 * 按钮文本颜色
		 */
		public static final int ifopkb_verify_keyboard_btn_txt = 2131099800;

		/**
		 * 完成按钮颜色
		 */
		public static final int ifopkb_verify_keyboard_finish_btn = 2131099801;
		/**
		 * 键盘完成文本颜色
		 */
		public static final int ifopkb_verify_keyboard_finish_text = 2131099802;

		/**
		 * 键盘功能键背景颜色
		 */
		public static final int ifopkb_verify_keyboard_func_btn = 2131099803;
		/**
		 * 键盘功能键背景点击颜色
		 */
		public static final int ifopkb_verify_keyboard_func_btn_click = 2131099804;
		/**
		 * 键盘布局背景
		 */
		public static final int ifopkb_verify_keyboard_layout = 2131099805;

		/**
		 * 全局背景白色
		 */
		public static final int ifopkb_white = 2131099806;
	}

	/**
	 * Attr ids can't be pinned to the values this class had (aapt v1 makes attr its first type), so
	 * attr and styleable take the app table's.
	 */
	public static final class attr {
		private attr() {
		}

		/**
		 * 数字1~3按钮自定义属性
		 */
		public static final int ifopkb_123KeyBackground = com.zenbedex.R.attr.ifopkb_123KeyBackground;

		/**
		 * 数字按钮自定义属性
		 */
		public static final int ifopkb_btn1KeyBackground = com.zenbedex.R.attr.ifopkb_btn1KeyBackground;

		/**
		 * 数字0按钮自定义属性
		 */
		public static final int ifopkb_btn2KeyBackground = com.zenbedex.R.attr.ifopkb_btn2KeyBackground;

		/**
		 * 删除按钮自定义属性
		 */
		public static final int ifopkb_delKeyBackground = com.zenbedex.R.attr.ifopkb_delKeyBackground;

		/**
		 * 完成按钮自定义属性
		 */
		public static final int ifopkb_finishKeyBackground = com.zenbedex.R.attr.ifopkb_finishKeyBackground;

		/**
		 * 空白按钮自定义属性
		 */
		public static final int ifopkb_nullKeyBackground = com.zenbedex.R.attr.ifopkb_nullKeyBackground;
	}

	public static final class anim {
		private anim() {
		}

		public static final int ifopkb_popwindow__exit = 2130772002;
		public static final int ifopkb_popwindow_enter = 2130772003;
	}

	public static final class style {

		private style(){}

		public static final int IfopKbAnimationFade = 2131755213;

	}

	public static final class styleable {

		private styleable(){}

		public static final int[] IFOPKeyboardView = com.zenbedex.R.styleable.IFOPKeyboardView;
		public static final int IFOPKeyboardView_ifopkb_123KeyBackground = 0;
		public static final int IFOPKeyboardView_ifopkb_btn1KeyBackground = 1;
		public static final int IFOPKeyboardView_ifopkb_btn2KeyBackground = 2;
		public static final int IFOPKeyboardView_ifopkb_delKeyBackground = 3;
		public static final int IFOPKeyboardView_ifopkb_finishKeyBackground = 4;
		public static final int IFOPKeyboardView_ifopkb_nullKeyBackground = 5;
	}
}
