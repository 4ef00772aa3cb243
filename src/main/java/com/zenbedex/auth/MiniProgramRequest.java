/*
 * Mutable holder for the fields of a mini program share. Callers fill it through public setters,
 * and code in the same package reads it through package-private getters before handing it to its
 * handler.
 */
package com.zenbedex.auth;

import com.zenbedex.auth.AuthHandler.AuthRequest;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

public class MiniProgramRequest implements AuthRequest {
	
	private String userName;
	private String path;
	private byte[] imageData;

	/**
	 * 场景：
	 *      1 好友；
	 *      2 朋友圈
	 * */
	private int scene = 3;

	private String title;
	private String description;
	private byte[] thumbData;

	/**
	 * Optional prebuilt SDK object, stored and returned as given, with no link to the other fields
	 * here.
	 */
	private WXMiniProgramObject miniProgramObject;

	public void setScene(int scene) {
		this.scene = scene;
	}

	public void setThumbData(byte[] thumbData) {
		this.thumbData = thumbData;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void useSessionScene(){
		setScene(1);
	}

	public void useTimelineScene(){
		setScene(2);
	}

	public void setMiniProgramObject(WXMiniProgramObject miniProgramObject) {
		this.miniProgramObject = miniProgramObject;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The getters are package-private, so only code in this package can read a request's contents.
	 */
	String getUserName() { return userName; }

	String getPath() { return path; }

	byte[] getImageData() { return imageData; }

	int getScene() { return scene; }

	String getTitle() { return title; }

	String getDescription() { return description; }

	byte[] getThumbData() { return thumbData; }

	WXMiniProgramObject getMiniProgramObject() { return miniProgramObject; }
}
