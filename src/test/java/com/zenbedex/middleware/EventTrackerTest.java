/*
 * Checks what EventTracker hands to the report manager. A test reporter appends each dispatched
 * event to a list; it is added before each test and removed after it. The tests cover a click
 * event's id, category, user and params, that an empty id sends nothing, and that a page end
 * carries a duration only when a matching start came before it.
 */
package com.zenbedex.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.reportlibrary.RDReportManager;
import com.zenbedex.reportlibrary.config.EventData;
import com.zenbedex.reportlibrary.printer.ReportPrinter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EventTrackerTest {

    /**
     * Events are kept in dispatch order, and last() reads the newest one.
     */
    private final List<EventData> events = new CopyOnWriteArrayList<>();

    private final ReportPrinter<EventData> reporter = new ReportPrinter<EventData>() {
        @Override
        public void dispatchData(EventData data) {
            events.add(data);
        }

        @Override
        public void close() {
        }
    };

    /** The manager keeps one event reporter: the one of an earlier test goes first. */
    private static List<?> reporters() throws Exception {
        // Reads the manager's private reporter list by reflection. The list can be null, which
        // reportInto checks before clearing it.
        Field field = RDReportManager.class.getDeclaredField("eventReportList");
        field.setAccessible(true);
        return (List<?>) field.get(RDReportManager.getInstance());
    }

    @Before
    public void reportInto() throws Exception {
        if (reporters() != null) {
            reporters().clear();
        }
        RDReportManager.getInstance().addEventReporter(reporter);
        // Resets the tracker's own state so that nothing from an earlier test feeds into the
        // events checked here.
        EventTracker.clear();
    }

    @After
    public void dropReporter() throws Exception {
        reporters().remove(reporter);
    }

    private EventTracker.TrackEvent last() {
        return (EventTracker.TrackEvent) events.get(events.size() - 1);
    }

    @Test
    public void recordsClicksWithTheirParamsAndUser() {
        Context context = RuntimeEnvironment.getApplication();
        EventTracker.trackLogin("1001");
        // Params go in as key-value pairs after the id. The trailing key has no value, so it is
        // left out, and only type=Price appears in the params.
        EventTracker.track(context, "V2_T3_21_008", "type", "Price", "dangling");
        EventTracker.TrackEvent event = last();
        assertEquals("V2_T3_21_008", event.getEventId());
        assertEquals(EventTracker.CATEGORY_EVENT, event.getCategory());
        assertEquals("1001", event.getUser());
        Map<String, String> expected = new HashMap<>();
        expected.put("type", "Price");
        assertEquals(expected, event.getParams());

        // No id, no event.
        EventTracker.trackEvent(context, "");
        // The count stays at one, so the empty id dispatched nothing.
        assertEquals(1, events.size());
    }

    @Test
    public void pageEndCarriesItsDuration() {
        EventTracker.trackPageStart("market");
        EventTracker.trackPageEnd("market");
        assertEquals(EventTracker.CODE_PAGE_END, last().getCode());
        assertTrue(last().getParams().containsKey("duration"));

        // A second end with no new start gives a page-end event whose params are empty, without a
        // duration.
        EventTracker.trackPageEnd("market");
        assertTrue(last().getParams().isEmpty());
    }
}
