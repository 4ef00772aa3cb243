package com.zenbedex.jockey.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.jockey.JockeyWebView;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DefaultJockeyEngineTest {
    private JockeyWebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        // Each test builds a fresh web view and reads back the client that the view installed.
        webView = new JockeyWebView(RuntimeEnvironment.getApplication());
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Returns whether the client took the url, and idles the main looper so the command's posted
     * work has run before the caller checks anything.
     */
    private boolean pageSends(String command, String id, String json) {
        boolean taken = client.shouldOverrideUrlLoading(webView,
                "jockey://" + command + "/" + id + "?" + Uri.encode(json));
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    @Test
    public void aPageCommandReachesTheBridgeAndIsAnsweredInThePage() {
        assertTrue(pageSends("toast", "3", "{\"msg\":\"hello\"}"));

        assertEquals("hello", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("Jockey.triggerCallback(\"3\",\"{}\")", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void getLanguageAnswersWithTheHeaderLanguage() throws Exception {
        pageSends("getLanguage", "4", "{}");

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "Jockey.triggerCallback(\"4\",";
        assertTrue(script, script.startsWith(prefix));
        // The answer is a JSON string literal inside the script. Wrapping it as the value of key a
        // lets JSONObject unescape it. For example, the script
        // Jockey.triggerCallback("4","{\"lang\":…}") minus its prefix and closing parenthesis
        // leaves the quoted literal, whose inner object holds lang.
        String answer = new JSONObject("{\"a\":" + script.substring(prefix.length(), script.length() - 1) + "}").getString("a");
        assertEquals(AppConfigManager.getInstance().getHeaderLanguage(), new JSONObject(answer).getString("lang"));
    }

    @Test
    public void anEventSentToThePageGetsThePageAnswerBack() {
        DefaultJockeyEngine engine = new DefaultJockeyEngine();
        // configure installs the engine's own client in place of the one from setUp, so the client
        // is read again.
        engine.configure(webView);
        client = shadowOf(webView).getWebViewClient();
        AtomicReference<String> answer = new AtomicReference<>();

        engine.send("statusChanged", webView, "{\"type\":\"3\"}", answer::set);
        shadowOf(Looper.getMainLooper()).idle();
        // This first send gets id 1, and the payload is escaped into the script's third argument.
        // A later triggerCallback from the page with id 1 reaches the answer handler stored for
        // it.
        assertEquals("Jockey.trigger(\"statusChanged\",1,\"{\\\"type\\\":\\\"3\\\"}\")",
                shadowOf(webView).getLastEvaluatedJavascript());

        pageSends("triggerCallback", "1", "{\"ok\":1}");
        assertEquals("{\"ok\":1}", answer.get());
    }

    @Test
    public void otherUrlsAreLeftToTheWebView() {
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://127.0.0.1/page"));
    }
}
