/*
 * Configures a secure-keyboard input field and picks a data file name. setup sets overseas mode,
 * fills letter, digit and symbol key labels from string resources, caps input at 30 characters,
 * turns on ordering for all three key groups, shows typed text and sets the default keyboard.
 * getDataFileName is independent of setup.
 */
package cn.belnorex.safeedit

import android.content.Context
import com.quametor.safeEditText

/**
 * 输入框配置
 */
object SafeEditHelper {

    /**
     * 安全键盘
     */
    fun setup(context: Context, safeEditText: safeEditText) {
        //初始化
        safeEditText.setOverSeasCall(true)
        safeEditText.a(false, true, "", false)
        safeEditText.a(1)
        //自定义语言
        safeEditText.a(
            context.getString(R.string.icbc_einvest_security_keyboard_letter),
            context.getString(R.string.icbc_einvest_security_keyboard_digital),
            context.getString(R.string.icbc_einvest_security_keyboard_symbol)
        )
        //设置可输入的最大长度
        safeEditText.setTextMaxLen(30)
        //设置是否从小到大排序
        safeEditText.setIsOrdered(booleanArrayOf(true, true, true))
        //设置是否明文显示
        safeEditText.setShowInputTextFlag(true)

        safeEditText.setDefaultKeyboard(2)
    }

    /**
     * Returns "data_live.ini" when live is true and "data_dev.ini" otherwise.
     */
    fun getDataFileName(live: Boolean): String {
        return if (live) "data_live.ini" else "data_dev.ini"
    }
}
