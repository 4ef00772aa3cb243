package com.zenbedex.base.cache;

/**
 * @Description: 提示 Key 类
 */
public class ShowTipKeys {

    // 是否提示状态KEY
    public static String showTipKey(String key, int custId) {

        // The custId digits follow the caller's key directly, e.g. ("a", 7) -> "showTipa7".
        return "showTip" + key + custId;
    }
}
