/*
 * Checks RDReportManager's event and log dispatch through Collector printers that only record what
 * they are handed. Each test first waits for the manager that the app sets up on its own thread.
 * It then registers a collector and sends data through the static RDEvent and RDLog entry points.
 */
package com.zenbedex.reportlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbedex.reportlibrary.config.EventData;
import com.zenbedex.reportlibrary.config.LogData;
import com.zenbedex.reportlibrary.config.ReportLevel;
import com.zenbedex.reportlibrary.printer.ReportPrinter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RDReportManagerTest {

    /** Collects what it is handed. */
    static class Collector<T> implements ReportPrinter<T> {
        /**
         * A copy-on-write list lets a dispatching thread add items while the test thread reads
         * them.
         */
        final List<T> items = new CopyOnWriteArrayList<>();

        @Override
        public void dispatchData(T data) {
            items.add(data);
        }

        @Override
        public void close() {
        }
    }

    /**
     * The app initialises the manager at its start, on a thread of its own: waits until a log gets
     * through to the Android log printer it adds.
     */
    private static RDReportManager initializedByTheApp() throws InterruptedException {
        // Logs "ready" at ERROR every 5 ms, up to 400 times (about 2 seconds), until the shadowed
        // Android log holds a message under tag RD_REPORT ending in " ready". If none arrives, the
        // loop just ends and the instance is returned anyway.
        for (int i = 0; i < 400 && ShadowLog.getLogsForTag("RD_REPORT").stream().noneMatch(l -> l.msg.endsWith(" ready")); i++) {
            RDLog.printLog(ReportLevel.ERROR, "ready");
            Thread.sleep(5);
        }
        return RDReportManager.getInstance();
    }

    @Test
    public void recordsEventsAtTheirLevel() throws Exception {
        Collector<EventData> events = new Collector<>();
        initializedByTheApp().addEventReporter(events);

        RDEvent.event(10001, ReportLevel.WARN, "open_account", 0, "no network");

        // The size is checked right after the call, so the event must reach the reporter before
        // RDEvent.event returns.
        assertEquals(1, events.items.size());
        assertEquals(ReportLevel.WARN, events.items.get(0).getLevel());
        assertEquals("open_account", events.items.get(0).getCategory());
    }

    @Test
    public void printsLogsFromTheConfiguredLevelUp() throws Exception {
        RDReportManager manager = initializedByTheApp();
        // At level WARN the INFO line is dropped; the ERROR line is formatted with its argument,
        // so its message ends in " failed 42" after whatever prefix the manager adds.
        manager.updateLogLevel(ReportLevel.WARN);
        Collector<LogData> logs = new Collector<>();
        manager.addLogPrinter(logs);
        RDLog.printLog(ReportLevel.INFO, "below %s", "warn");
        RDLog.printLog(ReportLevel.ERROR, "failed %d", 42);

        assertEquals(1, logs.items.size());
        assertEquals(ReportLevel.ERROR, logs.items.get(0).getLevel());
        assertTrue(logs.items.get(0).getLogMessage().endsWith(" failed 42"));
    }
}
