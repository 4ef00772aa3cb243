/*
 * A serializable detail of a list entry. Title, time and content are fixed at construction, while
 * source, link and type are set through chained setters that return this.
 */
package com.zenbedex.ui.market.viewmodel;

import java.io.Serializable;

public class SecurityListInfoDetail implements Serializable {

	public final String title;
	public final String time;
	public final String content;

	/**
	 * Starts non-null, so it stays non-null unless a setter is passed null.
	 */
	public String source = "";
	public String link = "";
	public int type;

	public SecurityListInfoDetail(String title, String time, String content) {
		this.title = title;
		this.time = time;
		this.content = content;
	}

	public SecurityListInfoDetail setSource(String source) {
		this.source = source;
		return this;
	}

	public SecurityListInfoDetail setType(int type) {
		this.type = type;
		return this;
	}

	public SecurityListInfoDetail setLink(String link) {
		this.link = link;
		return this;
	}
}
