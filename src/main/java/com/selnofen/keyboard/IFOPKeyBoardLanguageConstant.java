/*
 * Language-map key whose value replaces the done button's label.
 */
package com.selnofen.keyboard;

public class IFOPKeyBoardLanguageConstant {
    /**
     * 完成按钮字串。如 Done
     */
    public static final String DONE_BTN = "done_btn";
}
