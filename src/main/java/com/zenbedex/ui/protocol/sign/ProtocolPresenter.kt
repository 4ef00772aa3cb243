/*
 * Contract for the protocol-sign presenter: it reads launch flags from the Intent, sets up the
 * view, supplies each protocol by position, signs by position, and handles leaving the screen.
 */
package com.zenbedex.ui.protocol.sign

import android.content.Intent
import android.view.ViewGroup
import com.zenbedex.http.model.trade.CommonResultConvertModel
import com.zenbedex.ui.protocol.ProtocolModel
import io.reactivex.Observable
import io.reactivex.Single

interface ProtocolPresenter {

    val protocolModelList: List<ProtocolModel>

    fun readIntent(intent: Intent)

    fun bindView(containerView: ViewGroup)

    fun getProtocolObservable(position: Int): Observable<ProtocolModel>

    val agreeButtonText: String

    fun sign(position: Int): Single<CommonResultConvertModel>

    fun exit()

}
