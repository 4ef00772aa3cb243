package com.zenbedex.http.model.misc;

import java.io.Serializable;

/**
 * One message of the message centre: the latest of a category, or an item of a category's list.
 */
public class MessageDetailResp implements Serializable {
    public String id;
    public String type;
    public String title;
    public String content;
    public String time;
    public String url;
}
