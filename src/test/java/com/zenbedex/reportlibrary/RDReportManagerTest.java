package com.zenbedex.reportlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbedex.reportlibrary.config.EventData;
import com.zenbedex.reportlibrary.config.LogConfig;
import com.zenbedex.reportlibrary.config.LogData;
import com.zenbedex.reportlibrary.config.ReportLevel;
import com.zenbedex.reportlibrary.printer.ReportPrinter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RDReportManagerTest {

    /** Collects what it is handed. */
    static class Collector<T> implements ReportPrinter<T> {
        final List<T> items = new CopyOnWriteArrayList<>();

        @Override
        public void dispatchData(T data) {
            items.add(data);
        }

        @Override
        public void close() {
        }
    }

    @Test
    public void recordsEventsAtTheirLevel() {
        Collector<EventData> events = new Collector<>();
        RDReportManager.getInstance().addEventReporter(events);

        RDEvent.event(10001, ReportLevel.WARN, "open_account", 0, "no network");

        assertEquals(1, events.items.size());
        assertEquals(ReportLevel.WARN, events.items.get(0).getLevel());
        assertEquals("open_account", events.items.get(0).getCategory());
    }

    @Test
    public void printsLogsFromTheConfiguredLevelUp() throws Exception {
        RDReportManager manager = RDReportManager.getInstance();
        manager.initialize(RuntimeEnvironment.getApplication(),
                new LogConfig.Builder().logLevel(ReportLevel.WARN).build());
        while (manager.getLogConfig() == null) {
            Thread.sleep(5);
        }
        Collector<LogData> logs = new Collector<>();
        manager.addLogPrinter(logs);
        RDLog.printLog(ReportLevel.INFO, "below %s", "warn");
        RDLog.printLog(ReportLevel.ERROR, "failed %d", 42);
        // Logs sent while the manager still initializes wait for the next log after it.
        for (int i = 0; i < 400 && logs.items.isEmpty(); i++) {
            Thread.sleep(5);
            RDLog.printLog(ReportLevel.DEBUG, "flush");
        }

        assertEquals(1, logs.items.size());
        assertEquals(ReportLevel.ERROR, logs.items.get(0).getLevel());
        assertTrue(logs.items.get(0).getLogMessage().endsWith(" failed 42"));
    }
}
