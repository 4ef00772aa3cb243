package com.zenbedex.http.model.user;

/**
 * The server clock, in milliseconds since the epoch.
 */
public class GetServerTimeResp {
    public long server_sync_time;
}
