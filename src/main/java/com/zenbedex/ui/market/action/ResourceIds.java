/*
 * Holds two public static int tables of eight entries each, which other code reads by index.
 */
package com.zenbedex.ui.market.action;

public class ResourceIds {

    public final static int[] resourceIds = new int[]{
            2131690980,
            2131690340,
            2131690349,
            2131689654,
            2131689936,
            2131689579,
            2131690684,
            2131689807,

    };

    public final static int[] codes = new int[]{
            1078,1102,1085,1042,1101,1079,1104,1103
    };
}
