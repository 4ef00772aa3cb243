/*
 * Package-private class with no fields or methods; it holds no state.
 */
package com.zenbedex.ui.market.adapter;

class EmptySpacer {
}
