package com.zenbedex;

import com.google.gson.JsonObject;
import com.zenbedex.http.model.serverconfig.AppApData;
import com.zenbedex.middleware.http.HttpManager;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.config.AppUrlManager;

import org.junit.rules.ExternalResource;

import stubserver.StandInServer;

/**
 * Runs the stand-in server for a test and points the app's access point and services at it; after
 * the test it stops the server and gives the next tests the access point the app had.
 */
public final class StandInBackend extends ExternalResource {

    private final int port;
    private StandInServer server;
    private AppApData before;

    /** port 0 takes a free one. */
    public StandInBackend(int port) {
        this.port = port;
    }

    public String url() {
        return server.baseUrl();
    }

    /** The data the server answers from, for a test that sets a value of it. */
    public JsonObject data() {
        return server.store.data;
    }

    @Override
    protected void before() throws Throwable {
        before = AppUrlManager.getInstance().getAppData();
        server = new StandInServer(port).start();
        String url = url();
        AppUrlManager.getInstance().setAppData(new AppApData(url, url, url, url, url, url, url, url, url, url, url, url, url, url, "sh"));
        ProviderHolder.INSTANCE.initProviders(HttpManager.getService());
    }

    @Override
    protected void after() {
        server.stop();
        AppUrlManager.getInstance().setAppData(before);
    }
}
