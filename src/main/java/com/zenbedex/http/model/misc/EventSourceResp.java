/*
 * One event read from the server stream: a numeric id, the event name and its raw data string. The
 * constants give the id for each kind of event, with 200 reserved for heartbeats.
 */
package com.zenbedex.http.model.misc;

/**
 * 服务端返回的数据
 */

public class EventSourceResp {

    public static final int QUOTE = 100;

    public static final int ORDER = 101;

    public static final int TICKER = 102;

    public static final int HEART_BEAT = 200; //心跳...

    public final int id;
    /**
     * quote, orders, ticker
     */
    public final String event;
    /**
     * infos
     */
    public final String data;

    public EventSourceResp(int id, String event, String data) {
        this.id = id;
        this.event = event;
        this.data = data;
    }

    /**
     * Puts quotes around event and data, so an empty string and null read differently in logs: ''
     * versus 'null'.
     */
    @Override
    public String toString() {

        return "EventSourceResp{" +
                "id=" + id +
                ", event='" + event + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
