/*
 * Holds options for the numeric keyboard. By default the dot is shown, the done button is shown,
 * the hide flag is on and there is no language map. IFOPKeyBoard copies showDot and showDoneBtn
 * once, when it is built. NumberKeyBoardUtil reads getShowDot again on every dot key press.
 */
package com.selnofen.keyboard;

import java.util.Map;

public class NumberKeyBoardConfig {
    private boolean showDot;
    private boolean showDoneBtn;
    private boolean hideKeyboard;
    private Map<String, String> languageMap;


    public NumberKeyBoardConfig() {
        showDot = true;
        showDoneBtn = true;
        hideKeyboard = true;
        languageMap = null;
    }

    public boolean getHideKeyboard() {
        return hideKeyboard;
    }

    public Map<String, String> getLanguageMap() {
        return languageMap;
    }

    public boolean getShowDoneBtn() {
        return showDoneBtn;
    }

    public boolean getShowDot() {
        return showDot;
    }

    public void setHideKeyboard(boolean hideKeyboard) {
        this.hideKeyboard = hideKeyboard;
    }

    public void setLanguageMap(Map<String, String> languageMap) {
        this.languageMap = languageMap;
    }

    public void setShowDoneBtn(boolean showDoneBtn) {
        this.showDoneBtn = showDoneBtn;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
