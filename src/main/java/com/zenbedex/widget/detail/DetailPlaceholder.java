/*
 * Declares an empty package-private class with no members.
 */
package com.zenbedex.widget.detail;

class DetailPlaceholder {
}
