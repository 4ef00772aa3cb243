/*
 * A serializable list entry keyed by id. Title and time are fixed at construction, and source,
 * timestamp, link, type and news source are added by setters that return this for chaining.
 */
package com.zenbedex.ui.market.viewmodel;

import java.io.Serializable;

public class SecurityListInfoItem implements Serializable {

	public final String id;
	public final String title;
	public final String time;

	/**
	 * Source and link start non-null, and stay so unless a setter is passed null.
	 */
	public String source = "";
	public long timestamp;
	public String link = "";
	public int type;
	/**
	 * Defaults to -1, while type and timestamp default to 0.
	 */
	public int newsSource = -1;

	public SecurityListInfoItem(String id, String title, String time) {
		this.id = id;
		this.title = title;
		this.time = time;
	}

	public SecurityListInfoItem setSource(String source) {
		this.source = source;
		return this;
	}

	public SecurityListInfoItem setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public SecurityListInfoItem setType(int type) {
		this.type = type;
		return this;
	}

	public SecurityListInfoItem setLink(String link) {
		this.link = link;
		return this;
	}

	public SecurityListInfoItem setNewsSource(int newsSource) {
		this.newsSource = newsSource;
		return this;
	}
}
