package com.zenbedex.base.cache;

/**
 * @Description: 修改密码 Key 类
 */
public class ModifyPwdKeys {

    // 修改密码提示缓存KEY
    public static String modifyPwdTipsKey(String userId) {

        // There is no separator, so userId "42" gives "modify_pwd_tips42".
        return "modify_pwd_tips" + userId;
    }
}
