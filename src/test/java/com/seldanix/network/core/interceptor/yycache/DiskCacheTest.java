/*
 * Checks the yycache disk cache. One request is saved through the internal save header, and the
 * same request is then read back with the from-cache header. A request that was never saved must
 * throw YYCacheException.
 */
package com.seldanix.network.core.interceptor.yycache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.TestNetworkConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule
    public final ExternalResource appClient = TestNetworkConfig.keepsTheAppsClient();


    @Test
    public void savedAnswerIsServedFromDisk() throws Exception {
        TestNetworkConfig.Server server = new TestNetworkConfig.Server();
        NetworkClient networkClient = TestNetworkConfig.builder(RuntimeEnvironment.getApplication(), new TestNetworkConfig())
                .setCookieEnabled(false) // the switch that turns the disk cache off
                .build();
        OkHttpClient client = server.client(networkClient, 0);
        server.body = "{\"code\":0,\"data\":[1,2]}".getBytes();
        // The builder is reused, and each build() takes a snapshot, so header changes carry over
        // to the following calls.
        Request.Builder request = new Request.Builder().url("http://api.test/app/v1/quote?id=1");

        String fromNetwork = client.newCall(request.header("YY-Android-Internal-Response-Save-To-Cache", "1").build())
                .execute().body().string();
        // removeHeader drops the save flag before the from-cache flag is set, so this call only
        // reads.
        String fromDisk = client.newCall(request.removeHeader("YY-Android-Internal-Response-Save-To-Cache")
                .header("YY-Android-Internal-Request-From-Cache", "1").build()).execute().body().string();

        assertEquals(fromNetwork, fromDisk);
        // The server saw a single request, so the second answer came from disk.
        assertEquals(1, server.requests.size());
        try {
            // The from-cache header is still set and id=2 was never saved, so the call is expected
            // to throw YYCacheException.
            client.newCall(request.url("http://api.test/app/v1/quote?id=2").build()).execute();
            fail("served an entry never saved");
        } catch (YYCacheException expected) {
        }
    }
}
