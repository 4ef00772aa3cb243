package com.zenbedex.jockey;

import java.util.Arrays;
import java.util.List;

/**
 * Values shared by the jockey bridge.
 */
public final class JockeyConst {
	/** HTTP methods a page may use in a bridge "request" command. */
	public static final List<String> JOCKEY_REQUEST_METHOD_LIST = Arrays.asList(HttpMethods.METHODS);

	private JockeyConst() {
	}
}
