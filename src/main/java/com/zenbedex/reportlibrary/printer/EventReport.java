/*
 * Base printer for events: it wraps each event in a Runnable handed to RDReportManager.singlePost,
 * so the subclass's dispatchEvent runs whenever and wherever that posted task runs.
 */
package com.zenbedex.reportlibrary.printer;

import com.zenbedex.reportlibrary.RDReportManager;
import com.zenbedex.reportlibrary.config.EventData;

public abstract class EventReport implements ReportPrinter<EventData> {
    @Override
    public void dispatchData(final EventData data) {
        RDReportManager.getInstance().singlePost(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(data);
            }
        });
    }

    @Override
    public void close(){

    }

    /**
     * 由子类实现事件处理的具体逻辑
     */
    public abstract void dispatchEvent(EventData eventData);
}
