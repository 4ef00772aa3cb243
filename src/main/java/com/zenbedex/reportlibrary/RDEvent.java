package com.zenbedex.reportlibrary;

import com.zenbedex.reportlibrary.config.EventData;
import com.zenbedex.reportlibrary.config.ReportLevel;
import com.zenbedex.reportlibrary.config.SimpleEventData;

/**
 * Reports events through RDReportManager to its event reporter.
 */
public final class RDEvent {

    private RDEvent() {
    }

    public static void event(EventData eventData) {
        RDReportManager.getInstance().dispatchEvent(eventData);
    }

    /**
     * Reports a SimpleEventData with the remote code and message as its description.
     */
    public static void event(int localCode, ReportLevel level, String category, int remoteCode, String message) {
        event(new SimpleEventData(localCode, level, category).addDescCode(remoteCode).addDescMsg(message));
    }
}
