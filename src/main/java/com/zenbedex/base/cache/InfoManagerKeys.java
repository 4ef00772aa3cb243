/*
 * Builds the info-manager key with the user id first: userId 7 and type 2 give
 * "7_info_manager_cache_2".
 */
package com.zenbedex.base.cache;

/**
 * @Description: 信息管理 Key 类
 */
public class InfoManagerKeys {

    public static String infoManagerCacheKey(int userId, int type) {

        return userId + "_info_manager_cache_" + type;
    }
}
