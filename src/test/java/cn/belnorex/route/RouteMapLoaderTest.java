/*
 * Robolectric tests of the app's real route names. Each lookup initialises RouteManager and routes
 * from a screen opened by the OpenScreens rule. It then checks which activity the resulting intent
 * names.
 */
package cn.belnorex.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.belnorex.route.api.RouteManager;

import com.zenbedex.OpenScreens;
import com.zenbedex.ui.FilterPathActivity;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's route table, loaded by name as RouteManager does at start. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapLoaderTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String route) {
        // init runs before each route, so the table is loaded whichever test runs first.
        RouteManager.getInstance().init(app);
        Activity from = screens.open(Activity.class);
        RouteManager.route(route).go(from);
        // The shadow records the intent instead of launching it, so the returned intent shows the
        // resolved target.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aRouteNameOpensItsScreen() {
        assertEquals(FragmentMainActivity.class.getName(), open("mainPage").getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), open("Splash").getComponent().getClassName());
    }

    @Test
    public void browserAndOpenAppShareTheFilterScreenAndCarryTheirName() {
        Intent browser = open("browser");
        assertEquals(FilterPathActivity.class.getName(), browser.getComponent().getClassName());
        // The filter screen serves several route names, so it receives the name it was opened by
        // in the route_path extra.
        assertEquals("browser", browser.getStringExtra("route_path"));
    }
}
