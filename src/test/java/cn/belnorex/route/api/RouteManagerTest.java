/*
 * Robolectric tests of RouteManager's chained navigation, over a route table filled by reflection
 * with two test activities. They cover resolving a then-chain into one startActivities call, and
 * the NEW_TASK flag when no activity is given. They also cover holding a chain with
 * setAutoProceed(false) until resumeNext, and interceptors and unknown paths.
 */
package cn.belnorex.route.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest {

    /**
     * Empty targets; the tests compare only their class names.
     */
    public static class ListActivity extends Activity {
    }

    public static class DetailActivity extends Activity {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Fills the route table as init() does with the map of the generated loader. */
    @Before
    @SuppressWarnings("unchecked")
    public void registerRoutes() throws Exception {
        RouteManager.getInstance().init(app);
        Map<String, Class<?>> loaded = new HashMap<>();
        loaded.put("/market/list", ListActivity.class);
        loaded.put("/market/detail", DetailActivity.class);
        // routeMap is private, so the test reaches it by reflection and adds these entries to
        // whatever init loaded.
        Field field = RouteManager.class.getDeclaredField("routeMap");
        field.setAccessible(true);
        ((Map<String, Class<?>>) field.get(RouteManager.getInstance())).putAll(loaded);
    }

    /** Keeps the intents handed to startActivities (Robolectric records only the top one). */
    public static class StartingActivity extends Activity {
        Intent[] started;

        @Override
        public void startActivities(Intent[] intents) {
            // Stores the array without starting anything, so the test can inspect every intent in
            // the stack.
            started = intents;
        }
    }

    @Test
    public void thenChainStartsTheScreensAsOneBackStack() {
        StartingActivity from = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // Mixed-case path and query keys check that lookup and extras work in lower case.
        // "/Market/List" still finds the list screen, and Code and Tab arrive as "code" and "tab"
        // on the detail intent.
        RouteManager.route("/Market/List").then("/market/detail?Code=00700").withString("Tab", "news").go(from);

        assertEquals(2, from.started.length);
        assertEquals(ListActivity.class.getName(), from.started[0].getComponent().getClassName());
        // route_path carries the lower-case table key, not the path as typed.
        assertEquals("/market/list", from.started[0].getStringExtra("route_path"));
        Intent detail = from.started[1];
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("00700", detail.getStringExtra("code"));
        assertEquals("news", detail.getStringExtra("tab"));
        // When started from an activity, the chain joins that activity's task, so there is no
        // NEW_TASK flag.
        assertEquals(0, detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void routeWithoutActivityStartsInANewTask() {
        // With no activity, the chain starts from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK. Robolectric records only the top intent, the detail screen.
        RouteManager.route("/market/list").then("/market/detail").go();

        Intent top = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), top.getComponent().getClassName());
        assertTrue((top.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void chainHeldByAutoProceedGoesOnFromResumeNext() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouteManager.route("/market/list").setAutoProceed(false).then("/market/detail").go(from);

        Intent list = shadowOf(from).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // With auto-proceed off on the first route, the chain stops after it, and nothing else is
        // started.
        assertNull(shadowOf(from).getNextStartedActivity());

        // The held chain resumes from the screen the first intent opened: resumeNext returns true
        // and starts the detail screen from there.
        Activity listScreen = Robolectric.buildActivity(ListActivity.class, list).setup().get();
        assertTrue(RouteManager.getInstance().resumeNext(listScreen));
        assertEquals(DetailActivity.class.getName(), shadowOf(listScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interceptorDecidesAndUnknownPathStartsNothing() {
        boolean[] asked = {false};
        // The interceptor sees the path but never calls its callback, and the route must then
        // start nothing.
        RouteManager.route("/market/detail").go(null, (path, callback) -> asked[0] = "/market/detail".equals(path));
        assertTrue(asked[0]);
        assertNull(shadowOf(app).getNextStartedActivity());

        RouteManager.route("/nowhere").go();
        assertNull(shadowOf(app).getNextStartedActivity());
        // An unknown path starts nothing and leaves no held chain, so resumeNext returns false.
        assertFalse(RouteManager.getInstance().resumeNext(Robolectric.buildActivity(Activity.class).setup().get()));
    }
}
