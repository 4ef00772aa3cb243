/*
 * Turns raw push events into values for EventPushCallback. Only events with id 100 are parsed,
 * into a Map<String, String> built from the first JSON element of their data.
 */
package com.zenbedex.ui.remind

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.None
import com.zenbedex.http.model.misc.EventSourceResp
import com.zenbedex.util.TradeFormatUtils
import io.reactivex.functions.Function

internal class EventSourceMapper : Function<EventSourceResp, Any> {
    @Throws(Exception::class)
    override fun apply(eventSourceResp: EventSourceResp): Any {
        LoggerFacade.info("remind source push receive eventSourceResp id is %s", eventSourceResp.id)
        // Any other id yields None.VOID, which EventPushCallback logs as a failed push.
        var `object`: Any = None.VOID
        if (eventSourceResp.id == 100) {
            val jsonElement = TradeFormatUtils.parseFirstJsonElement(eventSourceResp.data)
            `object` = JsonUtil.fromJson(
                jsonElement, RemindMapTypeToken().type
            )
        }
        return `object`
    }

    /**
     * The mapper holds no state, so this one instance is shared by every subscription.
     */
    companion object {
        @JvmField
        internal val MAPPER: EventSourceMapper = EventSourceMapper()
    }
}
