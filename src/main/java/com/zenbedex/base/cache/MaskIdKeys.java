package com.zenbedex.base.cache;

/**
 * @Description: mask id 列表 Key 类
 */
public class MaskIdKeys {

    // mask id 列表缓存KEY
    public static String maskIdListKey(int custId) {

        // A negative custId keeps its sign, e.g. -3 -> "mask_id_list_cache_-3".
        return "mask_id_list_cache_" + custId;
    }
}
