package com.zenbedex.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.middleware.http.wrapper.MarketApi;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.personal.account.LoginRegisterActivity;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Crypto;
import stubserver.StandInServer;

/** A login of the same account on another device ends this session: the app says so and asks for a new login. */
@RunWith(RobolectricTestRunner.class)
public class KickOutTest {

    /**
     * NAME is an unclosed JSON prefix that each body completes; IOS is the device header both
     * clients send, and the dialog's "(iOS)" text is expected to name it.
     */
    private static final String NAME = "{\"loginname\":\"85261234567\"", IOS = "iOS||osver=17||channel=test";

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT); // the port the app names, as services made by earlier tests keep it

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Requests from this client go around the app's own HTTP stack, as a second device would.
     */
    private final HttpClient http = HttpClient.newHttpClient();

    @Test
    public void aLoginOnAnotherDeviceEndsThisSessionAndTheAppAsksForANewLogin() throws Exception {
        AppLogin.logIn(screens);
        FragmentMainActivity main = screens.open(FragmentMainActivity.class);
        // The second login must succeed with code 0 before the app's session is expected to end.
        assertEquals(0, loginOnAnIPhone().get("code").getAsInt());

        // the app's next call of its session
        MarketApi.fetchRemindPriceList("hk00700").subscribe(answer -> { }, error -> { });
        assertTrue(AppLogin.await(() -> AppLogin.shows(ShadowDialog.getLatestDialog(), "another device (iOS)")));
        Dialog kicked = ShadowDialog.getLatestDialog();
        kicked.findViewById(R.id.negative).performClick(); // its OK (the buttons are swapped)

        // its OK brings back the main screen (CLEAR_TOP, SINGLE_TOP), which opens the login again
        Activity owner = (Activity) ((ContextWrapper) kicked.getContext()).getBaseContext();
        Intent[] started = new Intent[1];
        // The restart is recorded on the owner activity's shadow, so it is polled there.
        assertTrue(AppLogin.await(() -> (started[0] = shadowOf(owner).getNextStartedActivity()) != null));
        Intent back = started[0];
        assertEquals(FragmentMainActivity.class.getName(), back.getComponent().getClassName());
        // Robolectric only records a started intent, so the test delivers it to the open main
        // screen's protected onNewIntent itself.
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        assertTrue(AppLogin.await(() -> {
            // The login screen is then looked for among the activities started through the
            // application.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && LoginRegisterActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    /** The login exchange of another client: a salt, the SMS code, then the password's auths (no pdata). */
    private JsonObject loginOnAnIPhone() throws Exception {
        // The captcha check answers with a hex salt, which is turned into bytes for the auth
        // derivation.
        byte[] salt = Crypto.hex(digestCall("/v1/ab/services/captcha/check", NAME + "}").getAsJsonObject("data").get("salt").getAsString());
        digestCall("/v1/ab/services/sms", NAME + ",\"smstype\":1,\"expire\":100}");
        // The SMS code is the same one the app's own login uses.
        digestCall("/v1/ab/services/sms/validate", NAME + ",\"smstype\":1,\"verificationCode\":\"123456\"}");
        // The auth timestamp is in seconds, while digestCall's header timestamp is in
        // milliseconds.
        long ts = System.currentTimeMillis() / 1000;
        String auth = Crypto.makeAuth("Test1234", salt, new byte[16], 0, ts, Crypto.random(32));
        // auth and auth2 are built from the same inputs except their 32 random bytes, so they
        // differ.
        String auth2 = Crypto.makeAuth("Test1234", salt, new byte[16], 0, ts, Crypto.random(32));
        // The login body goes as plain JSON, unlike the encrypted bodies of digestCall.
        String body = NAME + ",\"uin\":0,\"btype\":0,\"auth\":\"" + auth + "\",\"auth2\":\"" + auth2 + "\"}";
        return JsonParser.parseString(http.send(HttpRequest.newBuilder(URI.create(backend.url() + "/v1/ab/services/login"))
                .header("Content-Type", "application/json").header("X-device", IOS).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    /**
     * Encrypts the JSON with a key derived from the same antispams, device and timestamp values
     * sent as headers, so the server can derive that key from the request; the reply is decrypted
     * with it.
     */
    private JsonObject digestCall(String path, String json) throws Exception {
        String antispams = "0:kick", ts = String.valueOf(System.currentTimeMillis());
        byte[] key = Crypto.headerDigest("00000000000000000000000000000000", antispams, IOS, ts);
        HttpResponse<String> resp = http.send(HttpRequest.newBuilder(URI.create(backend.url() + path)).header("Content-Type", "text/encrypted; aver=1")
                .header("X-antispams", antispams).header("X-device", IOS).header("X-timestamp", ts)
                .POST(HttpRequest.BodyPublishers.ofString(Crypto.encrypt(json.getBytes(StandardCharsets.UTF_8), key, new byte[16]))).build(),
                HttpResponse.BodyHandlers.ofString());
        // The reply body is decrypted with the request's key and parsed as a JSON object.
        return JsonParser.parseString(new String(Crypto.decrypt(resp.body(), key, new byte[16]), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
