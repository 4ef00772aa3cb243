/*
 * Builds the protocol rows shown when a trade is confirmed, and resolves their titles, PDF links,
 * status texts and status colors. buildBcanProtocols takes the BCAN model from TradeDataMapper and
 * decides by its sequence whether to append the rows from buildConfirmProtocols.
 * buildConfirmProtocols adds one row per disclaimer flag set to "N", and routes ASHMB and SZMK
 * through withSubProtocolModel so they get an extra agreement row. getProtocolPdfUrl then picks a
 * link by the app locale, the type code and the row's isAgreementRequired flag.
 */
package com.zenbedex.helper

import android.content.Context
import com.zenbedex.R
import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp
import com.zenbedex.http.model.trade.TradeProtocolsUrlResp
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.trade.mapper.TradeDataMapper

object TradeProtocolHelper {
    //协议名字
    private val protocolNameResIds: Map<String, Int> = mapOf(
            "ASHMB" to R.string.trade_protocol_types_name_ashmb,
            "SZMK" to R.string.trade_protocol_types_name_szmk,
            "BCAN" to R.string.trade_protocol_types_name_bcan,
            "GEM" to R.string.trade_protocol_types_name_gem,
            "DERI" to R.string.trade_protocol_types_name_deri,
            "W8BEN" to R.string.trade_protocol_types_name_w8ben
    )

    //协议名字(小)
    private val protocolSubNameResIds: Map<String, Int> = mapOf(
            "ASHMB" to R.string.trade_protocol_types_name_sub_ashmb,
            "SZMK" to R.string.trade_protocol_types_name_sub_szmk
    )

    /**
     * Returns the private map itself, typed as read-only Map.
     */
    fun getProtocolNameResIds(): Map<String, Int> {
        return protocolNameResIds
    }

    fun getProtocolStatusText(context: Context, protocolStatus: Int): String {
        var status: String
        // protocolStatus is used directly as an index into the string array, so a value outside
        // the array's range throws ArrayIndexOutOfBoundsException.
        context.resources.getStringArray(R.array.trade_protocol_status)[protocolStatus].also { status = it }
        return status
    }

    fun buildBcanProtocols(context: Context, protocolRespPair: Pair<TradeProtocolBcanInfoResp, TradeNewOrderConfirmResp>): List<ProtocolModel> {
        val protocols: MutableList<ProtocolModel> = mutableListOf()
        val bcanProtocolModel = TradeDataMapper.toBcanProtocolModel(context, protocolRespPair.first.getData())

        // A null BCAN model, or a sequence other than 1 or 2, skips BCAN entirely, and the list
        // holds only the confirm protocols.
        when (bcanProtocolModel?.sequence) {
            1 -> {
                // BCAN 协议排在最前，后面接确认协议
                protocols.add(bcanProtocolModel!!)
            }
            2 -> {
                // 只展示 BCAN 协议
                protocols.add(bcanProtocolModel!!)
                return protocols
            }
        }
        // When second.data is null, buildConfirmProtocols returns an empty list and nothing is
        // appended.
        val confirmProtocols = buildConfirmProtocols(context, protocolRespPair.second.data)
        protocols += confirmProtocols
        return protocols
    }

    /**
     * 根据确认数据中的免责标记（disclaimGem、disclaimDerivative、disclaimASHMB、disclaimSZMK）构建需展示的协议
     */
    fun buildConfirmProtocols(context: Context, data: com.zenbedex.http.model.trade.TradeNewOrderConfirmResp.Data?): MutableList<ProtocolModel> {
        val protocolModels = mutableListOf<ProtocolModel>()

        // Only the exact string "N" adds a row; null data, null realData or any other value skips
        // it. Rows keep the fixed order GEM, DERI, ASHMB, SZMK, so flags "N" for GEM and ASHMB
        // give [GEM, ASHMB sub row, ASHMB].
        if (data?.realData?.disclaimGem == "N") {
            val title = protocolNameResIds["GEM"]?.let { context.getString(it) } ?: ""
            val protocolModel = ProtocolModel(title, 1, protocolTypeCode = "GEM")
            protocolModels.add(protocolModel)
        }
        if (data?.realData?.disclaimDerivative == "N") {
            val title = protocolNameResIds["DERI"]?.let { context.getString(it) } ?: ""
            val protocolModel = ProtocolModel(title, 1, protocolTypeCode = "DERI")
            protocolModels.add(protocolModel)
        }
        if (data?.realData?.disclaimASHMB == "N") {
            val title = protocolNameResIds["ASHMB"]?.let { context.getString(it) } ?: ""
            val protocolModel = ProtocolModel(title, 1, protocolTypeCode = "ASHMB")
            // Unlike GEM and DERI, this adds two rows: the sub-name agreement row, then the
            // protocol row.
            protocolModels += withSubProtocolModel(context, protocolModel)
        }
        if (data?.realData?.disclaimSZMK == "N") {
            val title = protocolNameResIds["SZMK"]?.let { context.getString(it) } ?: ""
            val protocolModel = ProtocolModel(title, 1, protocolTypeCode = "SZMK")
            protocolModels += withSubProtocolModel(context, protocolModel)
        }
        return protocolModels
    }

    /**
     * 按当前语言获取协议的 pdf 链接
     */
    fun getProtocolPdfUrl(protocolModel: ProtocolModel, data: TradeProtocolsUrlResp.Data?): String {
        if (data == null) {
            return ""
        }
        // Only "en" and "zh-hant" match exactly; any other locale code falls back to the Hans
        // links.
        val languageCode = AppConfigManager.getInstance().localeCode
        val pdfLink: com.zenbedex.http.model.trade.TradeProtocolsUrlResp.ProtocolData? = when (languageCode) {
            "en" -> {
                data.pdflinkEn
            }
            "zh-hant" -> {
                data.pdflinkHant
            }
            else -> {
                data.pdflinkHans
            }
        }

        // A missing link set or url yields "" rather than null, and any code not listed here, such
        // as W8BEN, also yields "".
        val protocolUrl = when (protocolModel.protocolTypeCode) {
            "BCAN" -> {
                pdfLink?.consent?.url ?: ""
            }
            "DERI" -> {
                pdfLink?.derivatives?.url ?: ""
            }
            "GEM" -> {
                pdfLink?.innovation?.url ?: ""
            }
            "ASHMB" -> {
                // For ASHMB and SZMK, the row's isAgreementRequired flag chooses the link: true
                // picks shtiaokuan or sztiaokuan, false picks shziliao or szziliao.
                if (!protocolModel.isAgreementRequired) {
                    pdfLink?.shziliao?.url ?: ""
                } else {
                    pdfLink?.shtiaokuan?.url ?: ""
                }
            }
            "SZMK" -> {
                if (!protocolModel.isAgreementRequired) {
                    pdfLink?.szziliao?.url ?: ""
                } else {
                    pdfLink?.sztiaokuan?.url ?: ""
                }
            }
            else -> {
                ""
            }
        }
        return protocolUrl
    }

    /**
     * Codes with no sub name, for example GEM, come back as a one-element list holding the given
     * model; ASHMB and SZMK come back as two.
     */
    fun withSubProtocolModel(context: Context, protocolModel: ProtocolModel): MutableList<ProtocolModel> {
        val protocolModels = mutableListOf<ProtocolModel>()
        val title = protocolSubNameResIds[protocolModel.protocolTypeCode]
        if (title != null) {
            // The subtitle copies sequence and type code, so it travels with its protocol; it is the
            // agreement row, read (its terms link) and not signed on its own.
            val protocolModel = ProtocolModel(context.getString(title), protocolModel.sequence,
                    protocolTypeCode = protocolModel.protocolTypeCode, isAgreementRequired = true)
            protocolModels.add(protocolModel)
        }
        // The original model is always added last, so the sub row precedes it.
        protocolModels.add(protocolModel)
        return protocolModels
    }

    /**
     * Returns a color resource id, not a resolved color. Status 0 and 2 get their own colors, and
     * every other value, including 1, gets white_color_50.
     */
    fun getProtocolStatusColor(protocolStatus: Int): Int {
        return when (protocolStatus) {
            0 -> {
                R.color.app_color_21ce99
            }
            2 -> {
                R.color.app_color_ffd032
            }
            else -> {
                R.color.white_color_50
            }
        }
    }
}
