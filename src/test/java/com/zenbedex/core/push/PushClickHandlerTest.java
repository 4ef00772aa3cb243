/*
 * Checks where a tapped push notification leads. Each test builds a UMessage whose body carries a
 * custom JSON object and passes it to PushClickHandler.dealWithCustomAction with the Robolectric
 * application. It then reads the next activity the application started. The msgType and type
 * fields of the custom object pick the destination, and a type that matches nothing starts no
 * activity. RouteManager is initialised on the application before each test, ahead of any click.
 */
package com.zenbedex.core.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.belnorex.route.api.RouteManager;

import com.umeng.message.entity.UMessage;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushClickHandlerTest {

    private Application app;

    @Before
    public void loadRoutes() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so the route table is loaded before click calls the handler.
        RouteManager.getInstance().init(app);
    }

    /**
     * Wraps custom as body.custom beside a title, the shape UMessage is built from. Returns the
     * next started activity, or null when none was started. getNextStartedActivity consumes the
     * intent, so each call sees only the activity from its own click.
     */
    private Intent click(JSONObject custom) throws Exception {
        JSONObject body = new JSONObject().put("title", "Notice").put("custom", custom);
        new PushClickHandler().dealWithCustomAction(app, new UMessage(new JSONObject().put("body", body)));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void kickOffReturnsToTheMainPage() throws Exception {
        // msgType 20001 with type 2 must reach FragmentMainActivity with FLAG_ACTIVITY_CLEAR_TOP
        // set, so the activities above the main page are closed rather than stacked.
        Intent intent = click(new JSONObject().put("msgType", "20001").put("type", "2"));

        assertEquals(FragmentMainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void otherMessagesRouteByType() throws Exception {
        // msgType 30003 with type 0 also lands on the main page; no flags are checked for it.
        assertEquals(FragmentMainActivity.class.getName(),
                click(new JSONObject().put("msgType", "30003").put("type", "0")).getComponent().getClassName());

        // a web message while the app is in the background starts at the splash screen
        Intent web = click(new JSONObject().put("msgType", "10001")
                .put("content", new JSONObject().put("url", "https://localhost/notice")));
        assertEquals(SplashActivity.class.getName(), web.getComponent().getClassName());

        // type 4 hands its url to whatever app views it
        Uri url = Uri.parse("https://localhost/notice");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.View";
        // Gives Robolectric's package manager an activity that resolves ACTION_VIEW for this exact
        // url, so the type 4 intent has somewhere to go.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, url), viewer);
        Intent view = click(new JSONObject().put("type", "4").put("content", new JSONObject().put("url", url.toString())));
        assertEquals(url, view.getData());

        // Type 9 matches no destination here, so nothing is started and click returns null.
        assertNull(click(new JSONObject().put("type", "9")));
    }
}
