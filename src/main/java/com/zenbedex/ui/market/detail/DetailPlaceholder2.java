/*
 * Empty package-private class that declares no fields or methods.
 */
package com.zenbedex.ui.market.detail;

class DetailPlaceholder2 {
}
