package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * The latest reminder that fired for a stock: its text and the time it fired, which tells a new
 * reminder from one already shown.
 */
public class RemindLastInfo implements Serializable {
    private String timeStamp;
    private String text;

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getText() {
        return text;
    }
}
