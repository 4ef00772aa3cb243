/*
 * Hides the page's loading indicator when run and ignores a null page.
 */
package com.zenbedex.ui.personal.login

class LoadingResetAction(private val page: com.zenbedex.core.base.BaseActivity?) : io.reactivex.functions.Action {

    override fun run() {
        page?.setLoadingVisible(false)
    }
}
