package com.zenbedex.ui.personal.login

/**
 *
 * describe : 事件消息中传递登录状态
 */
class LoginStatusEvent(val loginVerifyStatus: LoginStatus, val loginName: String = "", val loginPwd: String = "", val mode: Int = 1)
