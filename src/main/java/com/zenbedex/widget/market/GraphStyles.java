/*
 * Returns fixed values whatever data is passed: styles always enabled, first style 1, second style
 * 2.
 */
package com.zenbedex.widget.market;

public final class GraphStyles {

	public static boolean isStyleEnabled(MultiGraph.GraphData data) {
		return true;
	}

	public static int getFirstStyle(MultiGraph.GraphData data) {
		return 1;
	}

	public static int getSecondStyle(MultiGraph.GraphData data) {
		return 2;
	}

}
