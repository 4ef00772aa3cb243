/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zenbedex.ui.market.adapter;

class Placeholder2 {
}
