package com.zenbedex.jockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.route.api.RouteManager;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.base.network.RxBus;
import com.zenbedex.jockey.bridge.JockeyBridge;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.PDFActivity;
import com.zenbedex.ui.personal.login.LoginStatus;
import com.zenbedex.ui.personal.login.LoginStatusEvent;

import java.io.File;
import java.util.HashMap;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JockeyActivityTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theRoutedPageLoadsAndItsCommandsAreAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "http://127.0.0.1:18080/h5/test";
        // The page url is encoded so its own slashes and query stay inside the route's url
        // parameter. The router starts the screen from the application, so the test reads that
        // intent from the application's shadow and then opens the screen with it.
        RouteManager.route("webview?url=" + Uri.encode(page)).withString("customizedTitle", "Details").go(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(JockeyActivity.class.getName(), started.getComponent().getClassName());
        JockeyActivity activity = screens.open(JockeyActivity.class, started);
        WebView webView = activity.findViewById(R.id.webView);
        // Only the start of the loaded url is checked, so anything the screen adds after the page
        // address still passes.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(page));
        assertEquals("Details", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "jockey://setNaviTitle/5?" + Uri.encode("{\"title\":\"Funds\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Funds", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Jockey.triggerCallback(\"5\",\"{}\")", shadowOf(webView).getLastEvaluatedJavascript());

        // A pdf previewDocument command must start PDFActivity, with the document url carried as a
        // Uri in the uriValue extra.
        client.shouldOverrideUrlLoading(webView, "jockey://previewDocument/6?"
                + Uri.encode("{\"type\":\"pdf\",\"title\":\"Terms\",\"url\":\"http://127.0.0.1:18080/files/terms.pdf\"}"));
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(Uri.parse("http://127.0.0.1:18080/files/terms.pdf"), pdf.getParcelableExtra("uriValue"));
    }

    /**
     * Clears the cached account so the next test starts logged out.
     */
    @After
    public void logOut() {
        UserAccountManager.clearUserAccountCache();
    }

    /**
     * Builds the intent with the url extra directly instead of going through the router.
     */
    private JockeyActivity openPage() {
        Application app = RuntimeEnvironment.getApplication();
        return screens.open(JockeyActivity.class,
                new Intent(app, JockeyActivity.class).putExtra("url", "http://127.0.0.1:18080/h5/test"));
    }

    /**
     * Hands one command to the page's client, runs the posted work, and returns the last script
     * evaluated, which is the answer the page would receive.
     */
    private static String answer(JockeyActivity activity, String command) {
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, command);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void thePassportGivesTheLoginSession() {
        UserAccountManager.setLoginSessions("1001", "loginToken", "tradeToken");
        // The answer's JSON is escaped inside the script's string argument, which is why the
        // session key and value appear with backslashed quotes.
        assertTrue(answer(openPage(), "jockey://getPassport/7").contains("\\\"session\\\":\\\"loginToken\\\""));
    }

    @Test
    public void aLoginThroughThePageGivesItTheLoginSession() {
        JockeyActivity activity = openPage();
        // A login command is not answered at once. The session is set before LOGIN_FINISH is
        // posted on RxBus, so the answer that follows carries loginToken.
        answer(activity, "jockey://login/8");
        UserAccountManager.setLoginSessions("1001", "loginToken", "tradeToken");
        RxBus.getInstance().post(new LoginStatusEvent(LoginStatus.LOGIN_FINISH, "", "", 1));
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\\\"session\\\":\\\"loginToken\\\""));
    }

    @Test
    public void bridgeRequestsCarryTheSessionCookiesToTheAppsServersOnly() {
        UserAccountManager.setLoginSessions("1001", "loginToken", "tradeToken");
        JockeyBridge.SessionCookieProvider cookies = new JockeyBridge.SessionCookieProvider();
        // A request to the app's server host gets a session cookie equal to the login token, while
        // a request to another host gets no session cookie at all.
        assertEquals("loginToken", cookies.applyCookies(HttpUrl.parse("http://127.0.0.1:18080/app/v1/user/info"), new HashMap<>()).get("session"));
        assertFalse(cookies.applyCookies(HttpUrl.parse("https://news.example.org/feed"), new HashMap<>()).containsKey("session"));
    }

    @Test
    public void aPictureFromTheAlbumReachesThePagesFileChooser() throws Exception {
        // Camera and storage permissions are granted first, so the chooser can go on without
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JockeyActivity activity = openPage();
        // One-element arrays let the lambda store its results, because captured locals must be
        // effectively final.
        Uri[][] chosen = new Uri[1][];
        boolean[] answered = new boolean[1];
        activity.showFileChooser(activity.findViewById(R.id.webView), uris -> {
            chosen[0] = uris;
            answered[0] = true;
        }, null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/mipmap/za_hk_card_check.png").getAbsoluteFile())));
        // The test waits on the flag instead of asserting at once, then checks that the page's
        // callback received a non-null array of uris.
        assertTrue(AppLogin.await(() -> answered[0]));
        assertNotNull(chosen[0]);
    }
}
