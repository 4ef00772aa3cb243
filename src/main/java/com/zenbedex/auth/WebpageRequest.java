/*
 * Request for a webpage share: setters fill url, description and title, only url and description
 * have package-private getters, and type starts at 6.
 */
package com.zenbedex.auth;

import com.zenbedex.auth.AuthHandler.AuthRequest;

public class WebpageRequest implements AuthRequest {
	private String url;
	private String description;
	private int type = 6;
	
	private String title;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	String getUrl() { return url; }

	String getDescription() { return description; }
}
