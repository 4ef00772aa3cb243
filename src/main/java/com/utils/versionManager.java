/*
 * Returns a fixed version string through a static getter, with no instance needed.
 */
package com.utils;

public class versionManager {
	/***
	 * 版本号
	 */
	private final static String version="3.0.47";

	/***
	 * 获取版本号
	 */
	public static  String getVersion() {
		return version;
	}
}
