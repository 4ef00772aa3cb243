/*
 * Holds one safe-keyboard key: its key code, its on-screen rectangle and its matching
 * IconTextView.
 */
package com.utils;

import android.graphics.Rect;

import com.quametor.IconTextView;

/**
 * 安全键盘键码信息
 */
public class KeyData {
    public String m_sContent = null;                        //键码
    public Rect   m_oRange = null;                          //键盘位置
    public IconTextView m_oSafeKey = null;                // 对应的safe按键

}
