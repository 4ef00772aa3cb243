package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * A news article of a security.
 */
public class NewsDetailResp implements Serializable {
    public String title;
    public String time;
    public String content;
    public String link;
    public String source;
    /** The kind of file the article links to (see FileTypeMapper). */
    public int type;
}
