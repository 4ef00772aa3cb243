/*
 * Groups a phone and an email NotifyOption with a mutable, nullable IpoTradeDialogHelper
 * reference. Each option is an enabled flag (false by default) plus a value that defaults to "--".
 */
package com.zenbedex.ui.trade.viewmodel

import com.zenbedex.ui.trade.view.IpoTradeDialogHelper

class NotifySettingsModel(
    /** 短信通知 */
    val phoneModel: NotifyOption,
    /** 邮箱通知 */
    val emailModel: NotifyOption,

    var settings: IpoTradeDialogHelper?
) {
    class NotifyOption(
        var enabled: Boolean = false,
        var value: String = "--",
    )

}
