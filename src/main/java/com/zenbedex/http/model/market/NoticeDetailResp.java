package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * An announcement of a listed company, with the link to its file.
 */
public class NoticeDetailResp implements Serializable {
    public String info_title;
    public String publish_time;
    public String content;
    public String file_link;
}
