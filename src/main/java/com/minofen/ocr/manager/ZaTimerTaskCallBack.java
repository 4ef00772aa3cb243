/*
 * Callback with one method, exceedResult, which takes no arguments and returns nothing.
 */
package com.minofen.ocr.manager;

public interface ZaTimerTaskCallBack {
    void exceedResult();
}
