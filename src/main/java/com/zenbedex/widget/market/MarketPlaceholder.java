/*
 * Declares an empty package-private class with no members.
 */
package com.zenbedex.widget.market;

class MarketPlaceholder {
}
