/*
 * Declares an empty package-private class with no members.
 */
package com.zenbedex.ui.market.adapter;

class Placeholder {
}
