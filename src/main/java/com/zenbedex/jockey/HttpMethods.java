/*
 * Holds a fixed list of five HTTP verb names as strings.
 */
package com.zenbedex.jockey;

public interface HttpMethods {
	String[] METHODS = new String[]{
		"GET",
		"HEAD",
		"DELETE",
		"POST",
		"PUT"
	};
}
