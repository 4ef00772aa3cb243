/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.zenbedex.ui.market.adapter;

class UnusedStubOne {
}
