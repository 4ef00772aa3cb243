package com.zenbedex.ui.personal.login.delegate

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.Single

/**
 *
 * describe : 登录页面处理类
 */
interface VerifyPageDelegate {

    /**
     * 页面标题显示
     */
    val title: String

    /**
     * 验证码输入框的文本编辑提示内容
     */
    fun setupCodeInput(editText: EditText)

    /**
     * 获取验证码发送提示信息
     */
    fun getSentHint(smsNumber: String): String

    /**
     * 银行预留手机号提示文案
     */
    val phoneNumberHint: String

    /**
     * 展示登录容器
     *
     * @param linearLayout view对象
     *
     * @return true/false
     */
    fun showContainer(linearLayout: LinearLayout): Boolean

    /**
     * 是否输入手机号码
     */
    val isInputRequired: Boolean

    /**
     * 发送验证码
     */
    fun sendSmsCode(): Single<VerifyResult>

    /**
     * 验证短信验证
     */
    fun verifySmsCode(value: String): Single<VerifyResult>

    /**
     * 设置提示文本视图
     */
    fun setupHintView(textView: TextView)
}
