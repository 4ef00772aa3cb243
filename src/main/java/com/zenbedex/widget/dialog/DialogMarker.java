/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenbedex.widget.dialog;

class DialogMarker {
}
