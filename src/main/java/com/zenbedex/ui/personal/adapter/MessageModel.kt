/*
 * Holds one message-center entry; message starts null and is replaced by refreshChangedItems when
 * it changes.
 */
package com.zenbedex.ui.personal.adapter

import com.zenbedex.middleware.model.AccountInfo

class MessageModel(val id: Int, val title: Int, val variant: Int, val iconRes: Int, val routePath: String) {

    var message: AccountInfo? = null
}
