/*
 * An empty package-private class with no members.
 */
package com.zenbedex.widget.dialog;

class EmptyDialogStub {
}
