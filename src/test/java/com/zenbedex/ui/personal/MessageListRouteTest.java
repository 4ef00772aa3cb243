/*
 * Opens the message list through the route manager by route name and checks the extras each route
 * puts on the screen's intent. An unknown route name given directly must make the screen finish at
 * once.
 */
package com.zenbedex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.belnorex.route.api.RouteManager;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageListRouteTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Goes through the route table, takes the intent the route started and builds the screen from
     * it, so the asserted extras are exactly those the route set.
     */
    private MessageListActivity open(String route) {
        Application app = RuntimeEnvironment.getApplication();
        // the route table is loaded by the app's own application, which this test does not start
        RouteManager.getInstance().init(app);
        RouteManager.route(route).go(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return screens.open(MessageListActivity.class, intent);
    }

    @Test
    public void theRouteNameChoosesTheMessageList() {
        Intent trade = open("trademessage").getIntent();
        // A missing extra would read as the default 0, so any nonzero match proves the route set
        // it.
        assertEquals(2, trade.getIntExtra("request_type", 0));
        assertEquals(R.string.trade_message, trade.getIntExtra("title", 0));

        Intent quote = open("quotemessage").getIntent();
        assertEquals(3, quote.getIntExtra("request_type", 0));
        assertEquals(R.string.no_quote_message, quote.getIntExtra("empty_hint", 0));
    }

    @Test
    public void anUnknownRouteClosesTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("route_path", "nomessage");
        // isFinishing is true when the screen called finish while it was being created.
        assertTrue(screens.open(MessageListActivity.class, intent).isFinishing());
    }
}
