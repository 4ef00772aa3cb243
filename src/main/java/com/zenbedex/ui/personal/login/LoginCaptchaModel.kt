/*
 * Plain result holder shared by the captcha, salt and password steps; each step fills only the
 * fields it uses.
 */
package com.zenbedex.ui.personal.login

class LoginCaptchaModel(

    /**
     * 是否获取验证码成功
     */
    val success: Boolean,
    // 验证码Key
    val captChaKey: String = "",
    // 验证码图
    val captChaPng: String = "",
    // 是否需要验证码
    val needCaptcha: Boolean = false,
    // 服务器生成的随机数
    val newSalt: String = "",
    // 错误信息
    val msg: String = "")
