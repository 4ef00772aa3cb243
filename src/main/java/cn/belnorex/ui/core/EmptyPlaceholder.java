/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package cn.belnorex.ui.core;

class EmptyPlaceholder {
}
